/*
 * Indicator contract: bound to a ViewFlow and told about its view switches and scroll offsets.
 */
package com.pelbelor.findlawyer.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public void setViewFlow(ViewFlow view);

    public void onScrolled(int h, int v, int oldh, int oldv);

}
