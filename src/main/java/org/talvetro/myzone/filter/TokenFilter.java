/*
 * Rejects any request other than a POST to mysql/token unless its Authorization header equals the
 * token TokenService holds, so a client can first obtain a token.
 */
package org.talvetro.myzone.filter;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.ext.Provider;

import org.talvetro.myzone.service.TokenService;

/**
 * Checks every request but the token request against the newest token that TokenService issued.
 */
@Provider
public class TokenFilter implements ContainerRequestFilter {

	@Override
	public void filter(ContainerRequestContext requestContext) {
		if("POST".equals(requestContext.getMethod()) && "mysql/token".equals(requestContext.getUriInfo().getPath()))
			return;

		String token = TokenService.readToken();
		// An empty stored token rejects every request, and the header must match the whole stored
		// string exactly.
		if(token.isEmpty() || !token.equals(requestContext.getHeaderString(HttpHeaders.AUTHORIZATION)))
			requestContext.abortWith(TokenService.errorToken());
	}
}
