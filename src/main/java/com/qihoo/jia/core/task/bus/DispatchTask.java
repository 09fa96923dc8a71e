package com.qihoo.jia.core.task.bus;

import com.qihoo.jia.core.util.ManagedRuntimeException;

public final class DispatchTask extends com.qihoo.jia.core.task.runner.Task {

    final Dispatcher dispatcher;
    private final String name;

    public DispatchTask(Dispatcher dispatcher, String name, Object ... args){ super( args );
        this.dispatcher = dispatcher ; this.name = name;
    }

    @Override
    public final void execute(Object[] args){

        if( ! this.dispatcher.isClosed())try{
            this.dispatcher.dispatch( this.name, args);
        } catch ( ManagedRuntimeException mre ) {
            // hand the failure to the bus together with the action name and its arguments
            this.dispatcher.broadcast(65994753, new Object[]{mre, this.name, args});
        }
    }
}
