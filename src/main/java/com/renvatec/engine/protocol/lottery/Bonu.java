/*
 * Holds one lottery prize; isGet() is true only for the string "1".
 */
package com.renvatec.engine.protocol.lottery;

public class Bonu {
    public String name  = "";
    public String logo  = "";
    public String isGet = ""; //	1 已处理  0 未处理
    
    public boolean isGet() {
        return isGet.equals("1");
    }
    
}
