/*
 * Wraps twitter4j to get a client that can post. authenticate sets the consumer credentials, then
 * reuses an access token saved in a "twitter" file under the configured temp folder. If there is
 * no saved token, it loops over a PIN dialog until it gets a new token, which it saves to that
 * file. sendMessage posts a status, and getTwitterLink builds a profile address from the screen
 * name. main runs authenticate and then sendMessage as a manual test.
 */
package com.lanvevex.commons.api;

import com.lanvevex.commons.CommonConfig;
import com.lanvevex.commons.util.TextUtil;
import com.trolltech.qt.gui.QDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;
import twitter4j.http.RequestToken;

public class TwitterAPI{
	/**
	 * Returns the status text as the service echoes it back, which may differ from the text sent.
	 */
	public static String sendMessage(Twitter twitter, String message) throws TwitterException, IOException{
		Status status = twitter.updateStatus(message);		
		return status.getText();
	}
	
	
	public static  twitter4j.Twitter authenticate() throws TwitterException, IOException{
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
		boolean isAuthenticated = false;
		File tokenFile = new File(CommonConfig.instance().tempFolder()+"/twitter");
		if (tokenFile.exists()){
			// A token is taken as valid only because it loaded; loadAccessToken returns null only
			// when reading fails.
			AccessToken accessToken = loadAccessToken( tokenFile);
			if (accessToken != null){
				twitter.setOAuthAccessToken(accessToken);
				isAuthenticated = true;
			}
		}
		if (!isAuthenticated){
			RequestToken requestToken = twitter.getOAuthRequestToken();
			AccessToken accessToken = null;
	
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			// The loop shows the dialog again after each failed attempt. It ends only when a token
			// is obtained or when Cancel throws out of the method.
			while (null == accessToken) {
				
				TwitterPINWidget pinwidget = new TwitterPINWidget(requestToken.getAuthorizationURL());
				if (pinwidget.exec() == QDialog.DialogCode.Accepted.value()){
					String pin = pinwidget.pin();
					try{
						// An empty PIN falls back to the no-argument exchange instead of sending
						// the request token with a PIN.
						if(pin.length() > 0){
							accessToken = twitter.getOAuthAccessToken(requestToken, pin);
						}else{
							accessToken = twitter.getOAuthAccessToken();
						}
					} catch (TwitterException te) {
						// A 401 prints a short message and the loop asks again; other errors print
						// a stack trace and also ask again.
						if(401 == te.getStatusCode()){
							System.out.println("Unable to get the access token.");
						}else{
							te.printStackTrace();
						}
					}
				}else{
					throw new TwitterException("Authorization cancelled");
				}
				if (accessToken != null){
					// Writing the token after each success overwrites any earlier file content.
					storeAccessToken(tokenFile, accessToken);
				}
			}
		}
		return twitter;
		
	}
	
	/**
	 * Reads "token=" and "tokenSecret=" lines; a later line of the same kind replaces an earlier
	 * one. createNewFile makes an empty file if there is none, so a file with no such lines still
	 * yields an AccessToken.
	 */
	private static AccessToken loadAccessToken(File f){
		String token = "";
		String tokenSecret = "";
		InputStream in = null;
		BufferedReader reader = null;
		try{
			f.createNewFile();
			reader = new BufferedReader( new FileReader (f));
			String line = null;
			while((line=reader.readLine())!=null){
				if (line.indexOf("token=")==0){
					token = line.substring("token=".length());
				}
				if (line.indexOf("tokenSecret=")==0){
					tokenSecret = line.substring("tokenSecret=".length());
				}
			}
			return new AccessToken(token, tokenSecret);
		}catch(IOException x){
			System.err.println(x);
			return null;
		}finally{
			if (reader != null){
				try{
					reader.close();
				}catch(IOException x){
					System.err.println(x);
				}
			}
		}

	}

	/**
	 * The line format matches what loadAccessToken parses. Write errors are only printed, so
	 * authenticate still returns a working client.
	 */
	private static void storeAccessToken(File f,AccessToken accessToken){	
	    String content = "token="+accessToken.getToken()+"\n"
	    				+"tokenSecret="+accessToken.getTokenSecret()+"\n";  		
		try {
			TextUtil.saveTextFile(content, f.getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args){		
		try{
			Twitter twitter = TwitterAPI.authenticate();
			String res = TwitterAPI.sendMessage(twitter, "Testing Twitter API.");
			System.out.println(res);
		}catch (TwitterException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Falls back to the site's base address when there is no client or no screen name.
	 * getScreenName can throw the declared exceptions.
	 */
	public static String getTwitterLink(Twitter twitter) throws IllegalStateException, TwitterException{
		if (twitter!=null && twitter.getScreenName()!=null){
			return "http://www.twitter.com/"+twitter.getScreenName();
		}else{
			return "http://www.twitter.com";
		}
	}
	
}
