// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): a result that completes once and calls its listeners.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> completeListeners = new ArrayList<>();
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    Task() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public boolean isCanceled() {
        return false;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        Exception e = getException();
        if (e != null && exceptionType.isInstance(e)) {
            throw exceptionType.cast(e);
        }
        return getResult();
    }

    public synchronized Exception getException() {
        return exception;
    }

    /**
     * Runs the listener at once when the task is already complete, and otherwise on the thread
     * that completes it. Play services posts these listeners to the main thread in both cases.
     */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                completeListeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    boolean complete(TResult result, Exception exception) {
        synchronized (this) {
            if (complete) {
                return false;
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
        }
        for (OnCompleteListener<TResult> l : completeListeners) {
            l.onComplete(this);
        }
        if (exception == null) {
            for (OnSuccessListener<? super TResult> l : successListeners) {
                l.onSuccess(result);
            }
        } else {
            for (OnFailureListener l : failureListeners) {
                l.onFailure(exception);
            }
        }
        completeListeners.clear();
        successListeners.clear();
        failureListeners.clear();
        return true;
    }
}
