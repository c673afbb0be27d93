package com.zalrevo.indama.general.utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * This class includes the utility methods used for general conversion
 */
public class CConversionUtility {

	private static CConversionUtility INSTANCE = null;

	public static  CConversionUtility getInstance() {

		if( INSTANCE == null  ) {

			INSTANCE = new CConversionUtility();
		}
		return INSTANCE;
	}

	//Constructor is made private so nobody can get this class with new keyword but only through singleton getInstance() method
	private CConversionUtility() {

	}


	/**
	 * This method is used to get the keys in Vector format of a HashMap
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public Vector getMapKeys(HashMap map) throws Exception  {
		try {
			// An empty map returns null rather than an empty Vector, so callers must check for
			// null. A null map fails inside the try and comes back as a plain Exception carrying
			// the cause's text.
			if(map.size()>0){
				//Convert HashMap to Vector
				Vector vec = new Vector();

				Set st = map.keySet();
				for (Iterator it = st.iterator(); it.hasNext();)
				{
					vec.add(it.next());

				}
				return vec;
			}
			else
				return null;
		}
		catch(Exception e) {
			throw new Exception("\nError in CConversionUtility:getMapKeys - Error: " + e);
		}

	}



	/**
	  * This method is used to get values in Vector format of a HashMap
	  * @param map
	  * @return
	  * @throws Exception
	  */
	public Vector getMapValues(HashMap map) throws Exception {
		try {
			if(map.size()>0) {
				Vector vec = new Vector();

				Set st = map.keySet();
				for (Iterator it = st.iterator(); it.hasNext();)
				{
					Object key = it.next();
					// Values are taken in the key set's iteration order, so for the same unchanged
					// map each index matches the key at that index from getMapKeys.
					vec.add(map.get(key));

				}
				return vec;
			}
			else
				return null;
		}
		catch(Exception e) {
			throw new Exception("\nError in CConversionUtility:getMapValues - Error: " + e);
		}
	}
}
