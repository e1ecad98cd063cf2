/*
 * Base class for share targets: holds the Activity that each share() call uses.
 */
package com.seldavex.yediandahuawang.share;

import android.app.Activity;

public abstract class AbsShare implements IShare{

	protected Activity mContextl=null;
	
	public void init(Activity ac){
		this.mContextl=ac;
	}
	
}
