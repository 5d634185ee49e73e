/*
 * Callback that hands a response string and a uiKey string to its implementer.
 */
package com.pelbelor.findlawyer.webapi.interfaces;

public interface MyExpandListener {

    public abstract void onResponse(String response,String uiKey);

}
