/*
 * Issues a token on POST /mysql/token only when the posted client ID and secret both equal fixed
 * literals; otherwise it replies 401 with a JSON error body.
 */
package org.talvetro.myzone.resource;

import com.google.gson.Gson;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.talvetro.myzone.model.ClientCredsModel;
import org.talvetro.myzone.model.ErrorModel;
import org.talvetro.myzone.service.TokenService;

@Path("/mysql/token")
public class TokenResource {
	

	
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response postToken(ClientCredsModel csm)
	{
		String clientid = csm.getClientId();
		String key = csm.getClientSecret();
		// equals is called on the literals, so a null ID or secret lands in the 401 branch instead
		// of throwing.
		if("CLIENT_ID_PLACEHOLDER".equals(clientid) && "CLIENT_SECRET_PLACEHOLDER".equals(key))
		{
			TokenService ts = new TokenService();
			return ts.createToken();

		}else
		{
			ErrorModel em = new ErrorModel(401,"Un-Authorized Access", "Invalide credentials."
					+ "Provide valid credentials");
			Gson gson = new Gson();
			String json = gson.toJson(em);
			return Response.status(Status.UNAUTHORIZED).entity(json).build();
		}
		
	}

}
