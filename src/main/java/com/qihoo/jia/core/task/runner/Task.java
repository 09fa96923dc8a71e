/*
 * Runnable that saves its constructor arguments and hands them to execute on run, printing rather
 * than rethrowing any Throwable.
 */
package com.qihoo.jia.core.task.runner;

public abstract class Task implements Runnable{

    protected Object[] args;

    public Task(Object ... args){
        this.args      = args;
    }

    public abstract void execute(Object[] args );

    @Override
    public void run(){
        try {
            this.execute( this.args );
        } catch ( Throwable  e ) {e.printStackTrace();
        }
    }
}
