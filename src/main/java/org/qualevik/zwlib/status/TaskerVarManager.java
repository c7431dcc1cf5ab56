/*
 * Keeps a name-to-string variable map as a JSONObject saved in the JSON store under the key
 * "TaskerVarManager". The map is loaded once when the manager is built, and every set rewrites the
 * whole map. One static lock, shared by all instances, guards construction, reads and writes.
 */
package org.qualevik.zwlib.status;

import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.util.Logger;

/**
 * Handles communication with tasker
 *
 */
public class TaskerVarManager {
    
    RootProvider root;
    private JSONObject variables;
    
    private final static Object lock = new Object();
    
    /**
     * Constructor
     * @param root root
     */
    protected TaskerVarManager(RootProvider root){
        
        synchronized(lock){
            
            this.root = root;
            
            variables = root.getJsonStore().load("TaskerVarManager");
            
            // When nothing is stored yet, an empty object is saved at once so later loads find an
            // entry.
            if (variables == null){
                
                variables = new JSONObject();
                
                root.getJsonStore().save("TaskerVarManager", variables);
            
            }
        }
    }    
    
    /**
     * Update value of variable.
     * @param name String
     * @param value String
     */
    public void setVariable(String name, String value){
        
        if (Logger.enabled){
            
            Logger.verbose("TaskerVarManager", "Set: " + name + " => " + value);
        }
        
        synchronized(lock){
            
            try {
            
                variables.put(name, value);
                
                // Each change saves the whole object; if put throws a JSONException the trace is
                // printed and nothing is saved.
                root.getJsonStore().save("TaskerVarManager", variables);
                
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Get variable value (empty string if not set)
     * @param name String
     * @return String
     */
    public String getVariable(String name){
        synchronized(lock){
            // A name that was never set gives an empty string, not null.
            return variables.optString(name, "");
        }
    }
    
       
}
