/*
 * Declares no members of its own, so it behaves exactly like BaseBean.
 */
package com.dj.dianji.bean;

public class VideoAuthorFollowBean extends BaseBean{
}
