package com.dj.dianji.service;

import cn.jpush.android.service.JCommonService;

/**
 * 继承JCommonService即可启动sdk，不需要额外操作
 */
public class PushService extends JCommonService {
}
