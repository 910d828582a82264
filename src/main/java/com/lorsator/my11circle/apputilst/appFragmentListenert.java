/*
 * Callback contract that asks a listener to switch to the fragment at a given position.
 */
package com.lorsator.my11circle.apputilst;

public interface appFragmentListenert {
    void goToFragment(int position);
}
