/*
 * Issues access tokens and keeps the most recent one on disk. generate builds a 40-character
 * random string and overwrites token.txt in the working directory with "Bearer " followed by that
 * string. readToken returns that file's full contents for comparison with incoming requests.
 * createToken wraps a fresh token in a TokenModel. errorToken builds the shared 401 response.
 */
package org.talvetro.myzone.service;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Random;

import javax.ws.rs.core.Response;

import org.talvetro.myzone.model.ErrorModel;
import org.talvetro.myzone.model.TokenModel;

public class TokenService {

	public String generate() {
		
		int leftLimit = 65; // 'A'
        int rightLimit = 122; // 'z'
        int targetStringLength = 40;
        Random random = new SecureRandom();
        StringBuilder buffer = new StringBuilder(targetStringLength);
        for (int i = 0; i < targetStringLength; i++) {
            // nextFloat is in [0,1), so the product with 58 gives 0 to 57, and each character
            // falls between 65 and 122; this range also covers the six symbols between 'Z' and
            // 'a'.
            int randomLimitedInt = leftLimit + (int) 
              (random.nextFloat() * (rightLimit - leftLimit + 1));
            buffer.append((char) randomLimitedInt);
        }
        String rnd = buffer.toString();
		
		// stored so that readToken can check incoming requests against it
		try {
			// FileWriter without append replaces the file, so only the latest generated token is
			// kept.
			BufferedWriter writer = new BufferedWriter(new FileWriter(System.getProperty("user.dir")+"//token.txt"));  
            writer.write("Bearer "+rnd);  
            writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rnd;
	}

	public static String readToken() {
		String data="";
		try {
			// On an IOException, such as when no token has been generated yet, an empty string is
			// returned.
			data = new String ( Files.readAllBytes( Paths.get(System.getProperty("user.dir")+"//token.txt") ) );
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	 public static Response errorToken() {
	    	ErrorModel em = new ErrorModel(401,"Invalid Access token","Token might have expired. Generate new token");
			Gson gson = new Gson();
			String json = gson.toJson(em);
	    	return Response.status(Response.Status.UNAUTHORIZED).entity(json).build();
	    }

	public Response createToken() {
		
		// generate runs here, so every createToken call replaces the stored token.
		TokenModel token=new TokenModel();
		token.setAccessToken(generate());
		token.setValidity();
		token.setTokenType();
		Gson gson = new Gson();
		String json = gson.toJson(token);
		return Response.status(Response.Status.OK).entity(json).build();
	}
}
