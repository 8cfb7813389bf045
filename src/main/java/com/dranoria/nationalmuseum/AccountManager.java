/*
 * A process-wide singleton that holds an in-memory login flag, false until setLogin is called, and
 * reports a fixed user name.
 */
package com.dranoria.nationalmuseum;

/**
 * AccountManager class
 *
 */
public class AccountManager {

	static private AccountManager instance = new AccountManager();
	
	//true:login   false:logout
	private boolean bLogin;
	
	private AccountManager()
	{
		
	}
	
	static public AccountManager getInstance()
	{
		return instance;
	}
	
	public boolean isLogin()
	{
		return bLogin;
	}
	
	public void setLogin(boolean bLogin)
	{
		this.bLogin = bLogin;
	}
	
	public String getUserName()
	{
		return "demo_user";
	}
}
