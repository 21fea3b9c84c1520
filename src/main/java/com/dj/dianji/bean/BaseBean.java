package com.dj.dianji.bean;

import java.io.Serializable;

/**
 * Base of all beans; Serializable so a bean can travel in an Intent extra.
 */
public class BaseBean implements Serializable {
    /**
     * Fixed id. serialVersionUID is not inherited, so each subclass needs its own.
     */
    private static final long serialVersionUID = 1L;
}
