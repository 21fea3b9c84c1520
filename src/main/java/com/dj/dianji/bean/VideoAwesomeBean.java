/*
 * An otherwise empty BaseBean subtype that only pins its own serialVersionUID.
 */
package com.dj.dianji.bean;

public class VideoAwesomeBean extends BaseBean{
    private static final long serialVersionUID = 8230972416635543972L;
}
