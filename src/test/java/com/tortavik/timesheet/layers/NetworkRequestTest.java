/*
 * Runs the sign-in and account-info request classes against the local test backend. It checks both
 * the HTTP request the server recorded and what Retrofit parsed from the answer. Each test seeds a
 * user, starts a request with an Answer as its Retrofit callback, and polls with waitFor until the
 * callback has stored something. It then reads the recorded request from backend.lastRequest and
 * the parsed body from the Answer. The sign-in tests register a device id first and expect it in
 * the AUTHORIZATION header as "uuid <id>"; the signed-in request instead sends the user's auth
 * value there.
 */
package com.tortavik.timesheet.layers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tortavik.timesheet.AppTest;
import com.tortavik.timesheet.backend.Backend;
import com.tortavik.timesheet.network.model.accounts.SignInNetworkResponse;
import com.tortavik.timesheet.network.model.profile.UserProfile;
import com.tortavik.timesheet.network.model.server.ServerError;
import com.tortavik.timesheet.network.request.accounts.AccountsSignInRetrofitRequest;
import com.tortavik.timesheet.network.request.accounts.GetAccountInfoRetrofitRequest;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The request classes against the backend on 127.0.0.1: what they send and what they parse. */
public class NetworkRequestTest extends AppTest {

    /** Keeps the answer a request's callback gets. */
    static final class Answer<T> implements Callback<T> {
        /**
         * The callbacks may run on another thread than the test that polls arrived(), and
         * AtomicReference makes the stored value visible across threads; each reference stays null
         * until its callback runs.
         */
        final AtomicReference<Response<T>> response = new AtomicReference<>();
        final AtomicReference<Throwable> failure = new AtomicReference<>();

        @Override
        public void onResponse(Call<T> call, Response<T> r) {
            response.set(r);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            failure.set(t);
        }

        /**
         * Becomes true once either callback has fired, so waitFor stops on an HTTP error as well
         * as on a transport failure; Retrofit delivers a 401 through onResponse, not onFailure.
         */
        boolean arrived() {
            return response.get() != null || failure.get() != null;
        }
    }

    @Test
    public void signInSendsCredentialsWithDeviceHeadersAndParsesTheKey() {
        Backend.Seed user = newUser();
        // The same id is given to the request below and is expected back in the AUTHORIZATION
        // header as "uuid dev-sign-in".
        backend.registerDevice("dev-sign-in");
        Answer<SignInNetworkResponse> answer = new Answer<>();

        new AccountsSignInRetrofitRequest("dev-sign-in", user.email, user.password).loadDataFromNetwork(answer);
        waitFor("sign-in answer", answer::arrived);

        // The lookup is given only a method and a path fragment; the next assertion pins the full
        // path with its /api/v7/accounts/ prefix and trailing slash.
        Backend.Request sent = backend.lastRequest("POST", "/sign-in/");
        assertEquals("/api/v7/accounts/sign-in/", sent.path);
        assertEquals("uuid dev-sign-in", sent.header("AUTHORIZATION"));
        assertEquals("YOUR_CLIENT_ID", sent.header("CLIENT-ID"));
        JsonObject body = sent.json();
        assertEquals(user.email, body.get("email").getAsString());
        assertEquals(user.password, body.get("password").getAsString());
        // body() holds the parsed object only for a successful code, so this line also fails if
        // the sign-in was refused.
        SignInNetworkResponse parsed = answer.response.get().body();
        assertEquals(user.apiKey, parsed.getApiKey());
        assertEquals(user.username, parsed.getUserName());
        assertFalse(parsed.isNewUser());
    }

    @Test
    public void wrongPasswordAnswersAServerErrorTheAppCanRead() throws Exception {
        Backend.Seed user = newUser();
        backend.registerDevice("dev-wrong");
        Answer<SignInNetworkResponse> answer = new Answer<>();

        new AccountsSignInRetrofitRequest("dev-wrong", user.email, "not-it").loadDataFromNetwork(answer);
        waitFor("sign-in answer", answer::arrived);

        // The 401 arrives as a Response, so it is read here and the failure reference stays null.
        Response<SignInNetworkResponse> r = answer.response.get();
        assertEquals(401, r.code());
        // Read as BaseLoginFragment reads a failed answer.
        ServerError error = new Gson().fromJson(r.errorBody().charStream(), ServerError.class);
        // Retrofit leaves body() null for a non-2xx code, so the error JSON is parsed by hand from
        // errorBody(), and wasError and getError reflect that JSON.
        assertTrue(error.wasError());
        assertEquals("Wrong email or password", error.getError());
    }

    @Test
    public void signedInRequestSendsTheApiKeyAndParsesTheProfile() {
        Backend.Seed user = newUser();
        Answer<UserProfile> answer = new Answer<>();

        // The auth value goes in as the request's key and the username into the path; the
        // assertions below show both as they reach the server.
        new GetAccountInfoRetrofitRequest(user.auth(), user.username).loadDataFromNetwork(answer);
        waitFor("profile answer", answer::arrived);

        Backend.Request sent = backend.lastRequest("GET", "/accounts/" + user.username);
        // The expected path ends with a slash, although the lookup above was given the path
        // without one.
        assertEquals("/api/v7/accounts/" + user.username + "/", sent.path);
        assertEquals(user.auth(), sent.header("AUTHORIZATION"));
        assertEquals("YOUR_CLIENT_ID", sent.header("CLIENT-ID"));
        UserProfile profile = answer.response.get().body();
        assertEquals(user.email, profile.getEmail());
        assertEquals("Alex", profile.getFirstName());
        // userId is narrowed and boxed to an Integer to match getId(), because assertEquals on two
        // objects uses equals, which is false across different boxed types even for equal numbers.
        assertEquals(Integer.valueOf((int) user.userId), profile.getId());
        // Only checks that the nested company object was parsed at all, not its fields.
        assertNotNull("company parsed", profile.getCompany());
    }
}
