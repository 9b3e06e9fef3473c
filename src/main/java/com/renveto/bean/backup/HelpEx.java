/*
 * Holds public text fields sorid, sortitle, sorpic and title, plus resultlist, a list of Help,
 * which may be null.
 */
package com.renveto.bean.backup;

import java.io.Serializable;
import java.util.ArrayList;

public class HelpEx  implements Serializable {
		public String sorid;
		public String sortitle;
		public String sorpic;
        public String title;

		
		public ArrayList<Help> resultlist  ; 
}
