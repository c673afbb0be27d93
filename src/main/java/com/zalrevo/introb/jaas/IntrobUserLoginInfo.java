package com.zalrevo.introb.jaas;

/**
 * An interface for capturing user name and password.
 */
public interface IntrobUserLoginInfo {
	/**
	 * Get the user name.
	 * 
	 * @return user name
	 */
	public String getUsername();

	/**
	 * Get the password.
	 * 
	 * @return password
	 */
	public char[] getPassword();
}
