package com.qihoo.jia.ui;

final class SizeProgressTask implements Runnable {
    
    SizeProgressTask(PlayerUiController outer, int speed, int progress) {
        this.outer = outer;
        size = speed;
        this.progress = progress;
    }
    
    @Override
    public void run() {
        String dateSize = "";
        // Below 1024 the value shows with K. Otherwise it is divided by 1024 with two decimals,
        // e.g. 1536 gives 1.50M. The default locale picks the decimal separator.
        if (size < 1024) {
            dateSize = new StringBuilder(String.valueOf(size))
                    .append("K").toString();
        } else {
            float mbSize = size / 1024F;
            dateSize = new StringBuilder(String.format("%.2f", mbSize))
                    .append("M").toString();
        }
        if (outer.activity.latticeView != null) {
            outer.activity.latticeView.setProgress(
                    progress, dateSize);
        }
    }
    
    private final int size;
    private final int progress;
    private final PlayerUiController outer;
}
