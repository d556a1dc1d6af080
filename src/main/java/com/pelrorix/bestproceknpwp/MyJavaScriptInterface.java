/*
 * Declares a showHTML method taking an HTML string, whose body is empty.
 */
package com.pelrorix.bestproceknpwp;

class MyJavaScriptInterface
{

    public void showHTML(String html){
    }

}
