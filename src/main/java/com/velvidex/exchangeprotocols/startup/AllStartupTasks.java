/*
 * Runs a list of startup tasks as one composite task. initialize hands the same input and output
 * streams to each child in list order and stops at the first child that returns false, copying
 * that child's reason as its own. Tasks can be supplied to the constructor or appended with add
 * before initialize runs.
 */
package com.velvidex.exchangeprotocols.startup;

import com.velvidex.exchangeprotocols.MyGlobal;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AllStartupTasks implements IStartupTask {

	private String reason = "OK";
	
	public String Name = "";

    private ArrayList<IStartupTask> _tasks;

    public AllStartupTasks(String Name) {
    	
        _tasks = new ArrayList<IStartupTask>();
        this.Name = Name;
    }
    
    public AllStartupTasks(ArrayList<IStartupTask> tasks, String Name) {
        this._tasks = tasks;
        this.Name = Name;
    }
    
    
    @Override
    public boolean initialize(InputStream IPS, OutputStream OPS) {
    	try {
	    	MyGlobal.postStartuoMessage("Connecting broadcast..");
	        for (int i = 0; i < _tasks.size(); i++) {
	        	// Each child reads and writes the shared streams in turn, so a task's exchange
	        	// starts only after the previous task has returned.
	        	boolean str = _tasks.get(i).initialize(IPS, OPS);
	        	System.gc();
	            
	            if (str == false) {
	            	
	                reason = _tasks.get(i).reason();
	                
	                MyGlobal.dismissStartup();
	                
	                return false;
	            }
	        }
        }
        catch(Exception ex) {
        	reason = ex.getMessage();
        	return false;
        }
        
        return true;
    }
    
    public boolean add(IStartupTask task) {
    	return _tasks.add(task);
    }
    
    @Override
    public String reason() {
        return reason;
    }
}
