/*
 * Single-method contract that ShareHelper's handler calls to start a share.
 */
package com.seldavex.yediandahuawang.share;

public interface IShare {
	public void share();
}
