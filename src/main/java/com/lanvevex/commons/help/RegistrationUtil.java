package com.lanvevex.commons.help;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.T;
import com.lanvevex.commons.products.ProductInfo;
import com.lanvevex.commons.util.TextUtil;
import com.lanvevex.commons.util.Util;
import com.trolltech.qt.core.QSettings;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QMessageBox;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Help functions for registration. 
 */
public class RegistrationUtil {
	
	
	public enum RegistrationError
	{
		MISSING_FIELD 
		{
			@Override
			public String toString() {
				return T.tr("MISSING_FIELD");
			}
		}, 
		SUCCESS
		{
			@Override
			public String toString() {
				return T.tr("MSG_SUCCESS");
			}
		}, 
		UNKNOWN
		{
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("UNKNOWN");
			}
		},
		WRONG_KEY
		{
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("WRONG_KEY");
			}
		},
		WRONG_EMAIL{
			
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("WRONG_EMAIL");
			}
		},
		WRONG_SOFTWARE{
			
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("WRONG_SOFTWARE");
			}
		},
		DISK_FAILURE{
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("DISK_FAILURE");
			}
		}, 
		NETWORK_PROBLEM{
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("NETWORK_PROBLEM");
			}
		},
		SQL_ERROR{
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("SQL_ERROR");
			}
		},
		NO_PARAMS{
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("NO_PARAMS");
			}
		},
		ACCESS_ERROR{
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("REGISTRATION_ACCESS_ERROR");
			}
		},
		FORMAT_ERROR{
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("REGISTRATION_FORMAT_ERROR");
			}
		},
		
		UNKNOWNSETTINGS_ERROR{
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("REGISTRATION_UNKNOWNSETTINGS_ERROR");
			}
		},
		
		EXPIRED
		{
			@Override
			public String toString() {
				return T.tr("MSG_ERROR") + T.tr("EXPIRED");
			}
		}
		
		
		
	};
	
	public enum RegistrationTime
	{
		TOO_LATE {
			@Override
			public String toString() {
				return T.tr("TOO_LATE");
			}
		}, 
		LAST_WEEK
		{
			public String toString()
			{
				return T.tr("LAST_WEEK");
			}
		},
		TWO_WEEKS_LEFT
		{
			public String toString()
			{
				return T.tr("TWO_WEEKS_LEFT");
			}
		},
		THREE_WEEKS_LEFT
		{
			public String toString()
			{
				return T.tr("THREE_WEEKS_LEFT");
			}
		},
		FOUR_WEEKS_LEFT
		{
			public String toString()
			{
				return T.tr("FOUR_WEEKS_LEFT");
			}
		}
		
	};

	

	final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Register the product online. 
	 * If "OK", register, else return error
	 * @param email
	 * @param key
	 * @return 
	 */
	protected static RegistrationError registerOnline(ProductInfo info, String email, String key)
	{
		final String FILENAME_KEY = CommonConfig.instance().getInstallDir() + "/key.dat";
		final String FILENAME_KEY2 = CommonConfig.instance().tempFolder() + "/key.dat";
		
 	
		if (email==null || email.length()==0  || key==null || key.length()==0){ return RegistrationError.MISSING_FIELD; }

		key = key.trim();
		
		String res ="";
		//do online call 
		try{
			
			String url = info.getRegistrationURL(email, key);
			res = Util.fetchOnline( url );
			
		} catch (MalformedURLException e)
		{
			return RegistrationError.NETWORK_PROBLEM;
		} catch (IOException e){
			return RegistrationError.NETWORK_PROBLEM;
		}
		

		
		if("OK".equals(res))
		{
			// save "key" to disk
			
			try {
				TextUtil.saveTextFile(key, FILENAME_KEY);
			} catch (Throwable e) { }
			
			try {
				TextUtil.saveTextFile(key, FILENAME_KEY2);
			} catch (Throwable e) { }
			
			return RegistrationError.SUCCESS;
		
			
		} else if("EXPIRED".equals(res))
		{
			return RegistrationError.EXPIRED;
		} else if("WRONGKEY".equals(res))
		{
			return RegistrationError.WRONG_KEY;
		} else if("SQLERROR".equals(res))
		{
			return RegistrationError.SQL_ERROR;
		} else if("NOPARAMS".equals(res))
		{
			return RegistrationError.NO_PARAMS;
		} else if("WRONGEMAIL".equals(res))
		{
			return RegistrationError.WRONG_EMAIL;
		} else if("WRONGSOFTWARE".equals(res))
		{
			return RegistrationError.WRONG_SOFTWARE;
		}
		else 
			return RegistrationError.UNKNOWN;
		
	}
	
	
	/**
	 * check if a key file can be found on the hard drive. Mark the app as registered in case of success. 
	 */
	public static void checkForRegistration(ProductInfo info)
	{
		final String FILENAME_KEY = CommonConfig.instance().getInstallDir() + "/key.dat";
		final String FILENAME_KEY2 = CommonConfig.instance().tempFolder() + "/key.dat";


		CommonConfig.instance().setRegistered(false);
		String strKey = null;
		// see if we can find the key in the install folder
		try {
			strKey = TextUtil.readTextFile(FILENAME_KEY);
			if(strKey!=null && strKey.length()== 25){
				silentlyCheckKey(info, strKey);	
				CommonConfig.instance().setRegistered(true);
			}
			
			return;
		} catch (FileNotFoundException e) {	} 
		catch (IOException e) {
		}
		// see if we can find the key in the temp folder
		try {
			strKey = TextUtil.readTextFile(FILENAME_KEY2);
			if(strKey!=null && (strKey.length()== 25 || strKey.length()== 26)){
				silentlyCheckKey(info, strKey);	
				CommonConfig.instance().setRegistered(true);
			}
			
			return;
		} catch (FileNotFoundException e2) { } 
		catch (IOException e2) { }
		

	}
	
	/**
	 * check the key in the background to see if it is still ok. 
	 * marks the app as unregistered if the key has expired. 
	 * @param info
	 * @param strKey
	 */
	private static void silentlyCheckKey(final ProductInfo info, final String strKey) {
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				// do the key check
				try {
					String os = System.getProperty("os.name");
					os += " " + System.getProperty("os.version");
					os = os.replaceAll(" ", "%20");
					
					String url = "http://www.registration-host.example/check_key.php?key="+strKey+"&so="+info.source+"&os=" + os +"&version="+info.version;

					final String res = Util.fetchOnline(url);
					
					// if the key has expired, tell the user and mark the app as unregistered.
					QApplication.invokeLater(new Runnable() {
						public void run() {
								if("EXPIRED".equals(res)){
									final String TITLE = T.tr("registration");
									final String errorMessage = RegistrationError.EXPIRED.toString();
									QMessageBox.about (null, TITLE, errorMessage);
									
									CommonConfig.instance().setRegistered(false);			
								}
						}
					});

				} catch (MalformedURLException e) {	} 
				catch (IOException e) {	}
			
			}
		});
		
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	
		// these keys make the application exit
		if("ORSVXSOIKLDGIULWJOZVISOJP".equals(strKey))
		{
			System.exit(1);
		}

		if("PPEFNNWKUKEHCRVKIVNPTUSIL".equals(strKey))
		{
			System.exit(1);
		}
		
	}

	

	/**
	 *  load first use
	 * @return the first time the app was used, store it if necessary. 
	 */
	public static Date loadFirstUse(ProductInfo info)
	{
		QSettings settings = new QSettings("Jansoft", info.registryDir);
		String first = null;
		
		if (settings.value("first") != null)
			first = settings.value("first").toString();
		
		if( first==null || first.length()==0){
			saveFirstUse(info);
			return new Date();
		}
		else
		{
			try {
			
				if (settings.value("first") != null)
					first = settings.value("first").toString();
				
				
				SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT) ;
				
				if(first==null) return null;
				return sdf.parse(first);
				
			}
			catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
			
		}
	}

	

	/**
	 * save when the software was used for the first time. 
	 * 
	 */
	public static void saveFirstUse(ProductInfo info)
	{
		QSettings contentaini = new QSettings("Jansoft",  info.registryDir);
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT) ;
		sdf.setTimeZone(TimeZone.getDefault());
		
		final String currentTime = sdf.format(cal.getTime());
		
		contentaini.setValue("first", currentTime);
		contentaini.sync();

	
	}
	
	/**
	 * get the number of days since first use. 
	 */
	public static int nbDaysSinceFirstUse(ProductInfo info)
	{
		Calendar cal = Calendar.getInstance();
		final Date dateNow = cal.getTime();
		final Date dateInstallation = loadFirstUse(info);
		return Util.getDayDifference(dateNow, dateInstallation);
	}
	

	/**
	 * get how much of the four weeks trial time is left since first use. 
	 * 
	 * @param info, the product
	 *    
	 * @return the remaining trial time, TOO_LATE if it is over or unknown. 
	 */
	public static RegistrationTime dateSinceFirstUse(ProductInfo info)
	{
		final Calendar cal = Calendar.getInstance();
		final Date dateNow = cal.getTime();
		final Date dateInstallation = loadFirstUse(info);
		
		if(dateInstallation==null) 
			return RegistrationTime.TOO_LATE;
		
		int weekDifference = Util.getWeekDifference(dateNow, dateInstallation);
		int weeksLeft = 4 - weekDifference;
		
		if(weeksLeft==1) return RegistrationTime.LAST_WEEK;
		if(weeksLeft==2) return RegistrationTime.TWO_WEEKS_LEFT;
		if(weeksLeft==3) return RegistrationTime.THREE_WEEKS_LEFT;
		if(weeksLeft==4) return RegistrationTime.FOUR_WEEKS_LEFT;
		
		if(weeksLeft==0)
		{
			int dayDifference = Util.getDayDifference(dateNow, dateInstallation);
			if(dayDifference <= 30)
				return RegistrationTime.LAST_WEEK; 
				else
				return RegistrationTime.TOO_LATE;
		}
		
		return RegistrationTime.TOO_LATE;
	}
	
	
	
}
