/*
 * An empty public class with no fields or methods.
 */
package com.fenmezo.thinkspace.seoulpublicapp.view;

public class ViewFac {

    
}
