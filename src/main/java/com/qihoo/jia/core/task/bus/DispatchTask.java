/*
 * Runs one command on a Dispatcher as a queued Runnable. The arguments stored by the Task
 * constructor reach dispatch unchanged. A ManagedRuntimeException is reported through broadcast
 * rather than escaping.
 */
package com.qihoo.jia.core.task.bus;

import com.qihoo.jia.core.util.ManagedRuntimeException;

public final class DispatchTask extends com.qihoo.jia.core.task.runner.Task {

    final Dispatcher dispatcher;
    private final String command;

    public DispatchTask(Dispatcher dispatcher, String command, Object ... args){ super( args );
        this.dispatcher = dispatcher ; this.command = command;
    }

    @Override
    public final void execute(Object[] args){

        // A closed dispatcher makes the task a silent no-op.
        if( ! this.dispatcher.isClosed())try{
            this.dispatcher.dispatch( this.command, args);
        } catch ( ManagedRuntimeException mre ) {
            // hand the failure to the bus together with the command and its arguments
            this.dispatcher.broadcast(65994753, new Object[]{mre, this.command, args});
        }
    }
}
