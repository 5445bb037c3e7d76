package com.mideto.group.bean.socket

/**
 * 上报位置的应答，服务端不回内容
 */
class ReportLocationResponse
