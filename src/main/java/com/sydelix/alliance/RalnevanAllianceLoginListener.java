/*
 * One-method callback; RalnevanAllianceTest shows doTaskBeforeLogin calling it once, with true.
 */
package com.sydelix.alliance;

/** 遊戲實作：登入前的工作完成後通知遊戲 **/
public interface RalnevanAllianceLoginListener {
	void finishLogin(boolean success);
}
