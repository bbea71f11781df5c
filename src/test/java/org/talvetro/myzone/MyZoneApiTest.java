/*
 * Runs the HTTP API end to end in an in-process Jersey server that registers the resources found
 * under org.talvetro.myzone. Every request except a token request goes through call(), which adds
 * a bearer token fetched once from mysql/token and cached in a field. Helpers chain customer, then
 * order under that customer, then product under that order, each returning the ID the server
 * reports. Because the tests share one database, emails and cities get nanoTime suffixes so rows
 * from earlier runs never clash. Tests cover CRUD, search, duplicate emails, token refusal,
 * concurrent clients and many repeated reads.
 */
package org.talvetro.myzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;
import org.junit.Test;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** Calls the HTTP API as web.xml joins it, against the database that db/setup.sh prepared. */
public class MyZoneApiTest extends JerseyTest {

	static final String CUSTOMERS = "mysql/customers";
	/**
	 * Client credentials the token endpoint accepts; issuesTokenOnlyForClientCredentials shows
	 * that changing only the secret gets a 401.
	 */
	static final String CREDENTIALS = "{\"clientId\":\"CLIENT_ID_PLACEHOLDER\",\"clientSecret\":\"CLIENT_SECRET_PLACEHOLDER\"}";

	@Override
	protected Application configure() {
		return new ResourceConfig().packages("org.talvetro.myzone");
	}

	/**
	 * Null until token() first runs. JUnit builds a fresh instance for each test method, so each
	 * test fetches its own token unless it clears this field itself.
	 */
	String token;

	Response postToken(String credentials) {
		return target("mysql/token").request().post(Entity.json(credentials));
	}

	/**
	 * Fetches lazily and stores the whole header value with the "Bearer " prefix, so call() can
	 * pass it straight into the Authorization header.
	 */
	String token() {
		if (token == null)
			token = "Bearer " + json(postToken(CREDENTIALS)).get("accessToken").getAsString();
		return token;
	}

	Invocation.Builder call(String path) {
		return target(path).request().header("Authorization", token());
	}

	/**
	 * readEntity consumes the response body, so a response can be parsed only once. Tests that
	 * need both the raw text and JSON read the string first and parse it themselves.
	 */
	static JsonObject json(Response r) {
		return new Gson().fromJson(r.readEntity(String.class), JsonObject.class);
	}

	static String unique(String prefix) {
		return prefix + System.nanoTime();
	}

	/**
	 * The body is built by string concatenation, so the email and city passed in must not contain
	 * quotes or backslashes. Phone is sent as a JSON number and zipcode as a string.
	 */
	Response postCustomer(String email, String city) {
		return call(CUSTOMERS).post(Entity.json("{\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"phone\":5551234567,"
				+ "\"email\":\"" + email + "\",\"address\":\"1 Main St\",\"city\":\"" + city + "\",\"state\":\"LDN\","
				+ "\"zipcode\":\"02134\",\"country\":\"UK\"}"));
	}

	String createCustomer() {
		// Returns the CustomerID response header, which
		// createsCustomerAndRefusesSecondWithSameEmail shows equals the myZoneID in the body.
		return postCustomer(unique("ada") + "@example.com", "London").getHeaderString("CustomerID");
	}

	String createOrder(String customer) {
		return json(call(CUSTOMERS + "/" + customer + "/orders").post(Entity.json(""))).get("orderID").getAsString();
	}

	/**
	 * Builds a fresh customer and order and returns the order's full path, which product tests use
	 * as their base.
	 */
	String orderPath() {
		String c = createCustomer();
		return CUSTOMERS + "/" + c + "/orders/" + createOrder(c);
	}

	String createProduct(String order) {
		Response r = call(order + "/products").post(Entity.json("{\"productName\":\"Pen\",\"cost\":3,\"trackingID\":\"TR1\"}"));
		// Checking for 201 here makes a failed create stop at this line. Otherwise the missing
		// productID would surface as a NullPointerException from get(...).getAsString().
		assertEquals(201, r.getStatus());
		return json(r).get("productID").getAsString();
	}

	@Test
	public void issuesTokenOnlyForClientCredentials() {
		Response r = postToken(CREDENTIALS);
		assertEquals(200, r.getStatus());
		JsonObject body = json(r);
		assertEquals("Bearer", body.get("tokenType").getAsString());
		assertEquals(40, body.get("accessToken").getAsString().length());

		r = postToken("{\"clientId\":\"CLIENT_ID_PLACEHOLDER\",\"clientSecret\":\"wrong\"}");
		assertEquals(401, r.getStatus());
		assertEquals("Un-Authorized Access", json(r).get("errorMessage").getAsString());
	}

	@Test
	public void refusesCallsWithoutTheNewestToken() throws Exception {
		// Removes any token.txt left in the working directory, then expects an empty Authorization
		// header to be refused.
		Files.deleteIfExists(Paths.get(System.getProperty("user.dir"), "token.txt"));
		assertEquals(401, target(CUSTOMERS + "/nobody").request().header("Authorization", "").get().getStatus());

		String older = token();
		// Clearing the cache makes the next call() fetch a new token. The 404 that follows means
		// that token passed authorization and only the customer was missing. The 401 for the older
		// token shows that issuing a new token invalidates the previous one.
		token = null;
		assertEquals(404, call(CUSTOMERS + "/nobody").get().getStatus());
		Response r = target(CUSTOMERS + "/nobody").request().get();
		assertEquals(401, r.getStatus());
		assertEquals("Invalid Access token", json(r).get("errorMessage").getAsString());
		assertEquals(401, target(CUSTOMERS + "/nobody").request().header("Authorization", older).get().getStatus());
		assertEquals(401, target(CUSTOMERS + "/nobody").request().header("Authorization", "Bearer wrong").get().getStatus());
	}

	@Test
	public void createsCustomerAndRefusesSecondWithSameEmail() {
		String email = unique("ada") + "@example.com";
		Response r = postCustomer(email, "London");
		assertEquals(201, r.getStatus());
		JsonObject body = json(r);
		assertEquals(r.getHeaderString("CustomerID"), body.get("myZoneID").getAsString());
		assertEquals(email, body.get("email").getAsString());
		assertEquals(5551234567L, body.get("phone").getAsLong());
		assertEquals("02134", body.get("zipcode").getAsString());

		// This request differs only in city, yet still gets 409, so the duplicate check is
		// expected to hit on the repeated email.
		r = postCustomer(email, "Paris");
		assertEquals(409, r.getStatus());
		assertEquals("Data already exists", json(r).get("errorMessage").getAsString());
	}

	@Test
	public void getsCustomerWithOrdersAndProducts() {
		String c = createCustomer();
		String o = createOrder(c);
		createProduct(CUSTOMERS + "/" + c + "/orders/" + o);
		Response r = call(CUSTOMERS + "/" + c).get();
		assertEquals(200, r.getStatus());
		// The customer has exactly one order, so element 0 is the one created above.
		JsonObject order = json(r).getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals(o, order.get("orderID").getAsString());
		assertEquals("Pen", order.getAsJsonArray("products").get(0).getAsJsonObject().get("productName").getAsString());

		assertEquals(404, call(CUSTOMERS + "/nobody").get().getStatus());
	}

	@Test
	public void searchesCustomersByQuery() {
		String city = unique("City");
		String c = postCustomer(unique("ada") + "@example.com", city).getHeaderString("CustomerID");
		Response r = target(CUSTOMERS).queryParam("city", city).request().header("Authorization", token()).get();
		assertEquals(200, r.getStatus());
		assertTrue(r.readEntity(String.class).contains(c));
		assertTrue(target(CUSTOMERS).queryParam("phone", 5551234567L).request().header("Authorization", token()).get(String.class).contains(c));

		// With no query parameters the search is expected to fail with 400. A city that matches
		// nothing gives 404 rather than an empty list.
		assertEquals(400, call(CUSTOMERS).get().getStatus());
		assertEquals(404, target(CUSTOMERS).queryParam("city", unique("Nowhere")).request().header("Authorization", token()).get().getStatus());
	}

	@Test
	public void updatesCustomer() {
		String c = createCustomer();
		// A partial body: only firstName and city are sent, and the GET afterwards checks both
		// changed.
		Response r = call(CUSTOMERS + "/" + c).put(Entity.json("{\"firstName\":\"Grace\",\"city\":\"Paris\"}"));
		assertEquals(204, r.getStatus());
		JsonObject body = json(call(CUSTOMERS + "/" + c).get());
		assertEquals("Grace", body.get("firstName").getAsString());
		assertEquals("Paris", body.get("city").getAsString());

		assertEquals(404, call(CUSTOMERS + "/nobody").put(Entity.json("{\"firstName\":\"Grace\"}")).getStatus());
	}

	@Test
	public void deletesCustomer() {
		String c = createCustomer();
		assertEquals(204, call(CUSTOMERS + "/" + c).delete().getStatus());
		assertEquals(404, call(CUSTOMERS + "/" + c).get().getStatus());
		// Deleting a customer that is already gone gives 404, not a second 204.
		assertEquals(404, call(CUSTOMERS + "/" + c).delete().getStatus());
	}

	@Test
	public void createsOrderOnlyForKnownCustomer() {
		String c = createCustomer();
		Response r = call(CUSTOMERS + "/" + c + "/orders").post(Entity.json(""));
		assertEquals(201, r.getStatus());
		assertEquals("Order Created", json(r).get("orderStatus").getAsString());

		r = call(CUSTOMERS + "/nobody/orders").post(Entity.json(""));
		assertEquals(404, r.getStatus());
		assertEquals("Customer Not Found", json(r).get("errorMessage").getAsString());
	}

	@Test
	public void listsOrdersWithProducts() {
		String c = createCustomer();
		String o = createOrder(c);
		String p = createProduct(CUSTOMERS + "/" + c + "/orders/" + o);
		// A second order with no products, so the list must have exactly two top-level entries,
		// counted by parsing the body as an array.
		createOrder(c);
		Response r = call(CUSTOMERS + "/" + c + "/orders").get();
		assertEquals(200, r.getStatus());
		String body = r.readEntity(String.class);
		assertTrue(body.contains(o) && body.contains(p));
		assertEquals(2, new Gson().fromJson(body, Object[].class).length);
	}

	@Test
	public void getsSingleOrder() {
		String c = createCustomer();
		String o = createOrder(c);
		Response r = call(CUSTOMERS + "/" + c + "/orders/" + o).get();
		assertEquals(200, r.getStatus());
		assertEquals(o, json(r).get("orderID").getAsString());

		assertEquals(404, call(CUSTOMERS + "/" + c + "/orders/nothing").get().getStatus());
	}

	@Test
	public void updatesOrderShippedDateAndStatus() {
		String c = createCustomer();
		String o = createOrder(c);
		Response r = call(CUSTOMERS + "/" + c + "/orders/" + o)
				.put(Entity.json("{\"orderShipped\":\"2026-12-12\",\"orderStatus\":\"Shipped\"}"));
		assertEquals(204, r.getStatus());
		JsonObject body = json(call(CUSTOMERS + "/" + c + "/orders/" + o).get());
		assertEquals("2026-12-12", body.get("orderShipped").getAsString());
		assertEquals("Shipped", body.get("orderStatus").getAsString());
	}

	@Test
	public void deletesOrder() {
		String c = createCustomer();
		String o = createOrder(c);
		assertEquals(204, call(CUSTOMERS + "/" + c + "/orders/" + o).delete().getStatus());
		assertEquals(404, call(CUSTOMERS + "/" + c + "/orders/" + o).delete().getStatus());
	}

	@Test
	public void addsProductToOrder() {
		Response r = call(orderPath() + "/products").post(Entity.json("{\"productName\":\"Pen\",\"cost\":3,\"trackingID\":\"TR1\"}"));
		assertEquals(201, r.getStatus());
		JsonObject body = json(r);
		assertTrue(body.get("productID").getAsString().startsWith("prd"));
		assertEquals(3, body.get("cost").getAsInt());
	}

	@Test
	public void listsProductsOfOrder() {
		String o = orderPath();
		// A new order with no products yet gives 404 rather than an empty list.
		assertEquals(404, call(o + "/products").get().getStatus());
		String p = createProduct(o);
		Response r = call(o + "/products").get();
		assertEquals(200, r.getStatus());
		assertTrue(r.readEntity(String.class).contains(p));
	}

	@Test
	public void getsProduct() {
		String o = orderPath();
		String p = createProduct(o);
		Response r = call(o + "/products/" + p).get();
		assertEquals(200, r.getStatus());
		assertEquals("Pen", json(r).get("productName").getAsString());
		assertEquals(404, call(o + "/products/nothing").get().getStatus());
	}

	@Test
	public void updatesProduct() {
		String o = orderPath();
		String p = createProduct(o);
		Response r = call(o + "/products/" + p).put(Entity.json("{\"productName\":\"Pencil\",\"cost\":2,\"trackingID\":\"TR2\"}"));
		assertEquals(204, r.getStatus());
		JsonObject body = json(call(o + "/products/" + p).get());
		assertEquals("Pencil", body.get("productName").getAsString());
		assertEquals(2, body.get("cost").getAsInt());

		String other = orderPath();
		String q = createProduct(other);
		// Product q belongs to another order, so addressing it under path o must give 404. The
		// read that follows checks q was left unchanged, which shows updates are scoped to the
		// order in the path.
		assertEquals(404, call(o + "/products/" + q).put(Entity.json("{\"productName\":\"Pencil\"}")).getStatus());
		assertEquals("Pen", json(call(other + "/products/" + q).get()).get("productName").getAsString());
	}

	@Test
	public void deletesProduct() {
		String o = orderPath();
		String p = createProduct(o);
		assertEquals(204, call(o + "/products/" + p).delete().getStatus());
		assertEquals(404, call(o + "/products/" + p).get().getStatus());
		assertEquals(404, call(o + "/products/" + p).delete().getStatus());
	}

	@Test
	public void keepsConcurrentRequestsApart() throws Exception {
		// Fetches the token before the threads start so all of them share one cached value.
		// Fetching inside the threads would race on the token field, and each new token would
		// invalidate the one the other threads are using.
		token();
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<?>> runs = new ArrayList<>();
		// Eight workers with ten rounds each create 80 customers, and each of those gets one order
		// and one product.
		for (int i = 0; i < 8; i++)
			runs.add(pool.submit(() -> {
				for (int j = 0; j < 10; j++) {
					String email = unique("ada" + Thread.currentThread().getId()) + "@example.com";
					Response r = postCustomer(email, "London");
					String c = r.getHeaderString("CustomerID");
					// The header and body of a single response must name the same customer, which
					// shows concurrent requests do not leak state into each other.
					assertEquals(c, json(r).get("myZoneID").getAsString());
					String p = createProduct(CUSTOMERS + "/" + c + "/orders/" + createOrder(c));
					assertTrue(call(CUSTOMERS + "/" + c + "/orders").get(String.class).contains(p));
					assertTrue(call(CUSTOMERS + "/" + c).get(String.class).contains(email));
				}
				return null;
			}));
		for (Future<?> run : runs)
			run.get();
		pool.shutdown();
	}

	@Test
	public void readsOrderAndProductMoreTimesThanServerAllowsConnections() {
		String o = orderPath();
		String p = createProduct(o);
		// 160 rounds of two GETs give 320 reads in sequence, and all must return 200. This only
		// holds if the server frees whatever each request uses before the next one arrives.
		for (int i = 0; i < 160; i++) {
			assertEquals(200, call(o).get().getStatus());
			assertEquals(200, call(o + "/products/" + p).get().getStatus());
		}
	}
}
