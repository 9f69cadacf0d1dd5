/*
 * Counts update suspension per ISuspendable in a static map guarded by one lock, so nested
 * suspenders on the same target stack up. Creating a suspender raises the target's count; dispose
 * calls decrementSuspend on the target and lowers the count, and when it reaches zero it drops the
 * entry and, unless setResumeTargetOnClose(false) was called, calls resumeUpdates. using runs a
 * handler with the suspender from target.suspendUpdates and closes it afterwards.
 */
package com.ixvevio.core.framework;

import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.HashMap;
import java.util.Map;

public final class UpdateSuspender extends DisposableBase implements IUpdateSuspender {

    private static final Object syncRoot = new Object(); 
    /**
     * Shared across all instances; a target is in the map only while at least one suspender for it
     * is undisposed.
     */
    private static final Map<ISuspendable, Integer> suspendedInstances = new HashMap<>();
    private boolean resumeTargetOnDispose = true;
    
    private final ISuspendable target;
    
    public static void using(ISuspendable target, Runnable handler){
        // Exceptions from the handler or from closing the suspender are logged through
        // IxveVioDebugLogger and not rethrown.
        try (IUpdateSuspender suspender = target.suspendUpdates()) {
            handler.run();
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }
    
    @Override
    public final boolean getResumeTargetOnClose() {
        return resumeTargetOnDispose;
    }
    @Override
    public final void setResumeTargetOnClose(boolean value) {
        resumeTargetOnDispose = value;
    }
    
    public static boolean getIsSuspended(ISuspendable suspendable){
        synchronized (syncRoot) {
            Integer count = suspendedInstances.get(suspendable);
            // An absent entry or a zero count both mean the target is not suspended.
            return count != null && count != 0;
        }
    }
    
    static Map<ISuspendable, Integer> getSuspendableInstances(){
        // Returns the live map itself, read outside the lock.
        return suspendedInstances;
    }
    
    @Override
    public boolean isSuspended(){
        return getIsSuspended(target);
    }
    
    public UpdateSuspender(ISuspendable target){
        this.target = target;
        
        resumeTargetOnDispose = true;
        synchronized (syncRoot) {
            // Seeding 0 first is needed because inc unboxes the current count, which would fail on
            // a missing entry.
            if(!suspendedInstances.containsKey(target))
                suspendedInstances.put(target, 0);
            
            inc(target);
        }
    }
    
    @Override
    public void dispose() {
        synchronized (syncRoot) {
            ISuspendable target = this.target;
            target.decrementSuspend();
            // Example: two suspenders on one target give counts 1 then 2; the first dispose leaves
            // 1 without resuming, the second reaches 0, removes the entry and resumes.
            if(dec(target) == 0) {
                suspendedInstances.remove(target);
                // Only the flag of the suspender whose dispose brings the count to zero decides
                // whether the target resumes.
                if(resumeTargetOnDispose)
                    target.resumeUpdates(this);
            }
        }
    }
    
    private static void inc(ISuspendable target){
        suspendedInstances.put(target, suspendedInstances.get(target) + 1);
    }

    private static int dec(ISuspendable target){
        // The entry must exist here, so each suspender is disposed at most once.
        Integer count = suspendedInstances.get(target);
        suspendedInstances.put(target, --count);
        return count;
    }
}
