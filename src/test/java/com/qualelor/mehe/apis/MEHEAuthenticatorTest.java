/*
 * Tests the app's OkHttp Authenticator against the stub server. A request refused with 401 makes
 * it fetch a token, save it in preferences and retry with a Bearer header. A response that is
 * already such a retry gets null, so OkHttp stops and hands the 401 back. The last test checks
 * that the second data service can be built by its first initApi.
 */
package com.qualelor.mehe.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.qualelor.mehe.Screens;
import com.qualelor.mehe.helpers.MEHEHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class MEHEAuthenticatorTest {

    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    @Test
    public void aCallWithoutATokenFetchesOneAndIsRetried() throws Exception {
        Screens.server();
        // No token is saved yet, so the first call goes out with an empty one.
        assertNull(PreferenceUtility.getInstance().getValue("access_token", null));

        Response<String> response = MEHEHelper.getWebService().getHigherEducationLinks("", 2).execute();

        // priorResponse is the refused first attempt; the 200 is the authenticator's retry.
        assertEquals(401, response.raw().priorResponse().code());
        assertEquals(200, response.code());
        assertTrue(response.body().contains("HELinks"));
        String token = PreferenceUtility.getInstance().getValue("access_token", null);
        // The saved value already carries the scheme, so it is sent as it is.
        assertTrue(token.startsWith("Bearer "));
        Response<String> again = MEHEHelper.getWebService().getHigherEducationLinks(token, 2).execute();
        assertEquals(200, again.code());
        // The saved token is accepted at once, with no retry.
        assertNull(again.raw().priorResponse());
    }

    @Test
    public void aRequestRefusedAfterItsRetryIsNotRetriedAgain() throws Exception {
        Screens.server();
        // The authenticator is called directly with hand-built responses; no route is needed, so
        // null is passed.
        okhttp3.Request request = new okhttp3.Request.Builder().url("http://127.0.0.1/notification/get").build();
        okhttp3.Response first = new okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1)
                .code(401).message("Unauthorized").build();
        assertTrue(new MEHEAuthenticator().authenticate(null, first).header("Authorization").startsWith("Bearer "));
        // A prior response marks this as a retry already made, which the authenticator refuses to
        // repeat.
        okhttp3.Response second = first.newBuilder().priorResponse(first).build();
        assertNull(new MEHEAuthenticator().authenticate(null, second));
    }

    @Test
    public void theSecondDataServiceIsBuiltAtItsFirstInit() throws Exception {
        // Reset first, so this initApi is the first init.
        Screens.reset();
        MEHEDataService.initApi("http://127.0.0.1:18080", false);
        assertTrue(MEHEDataService.getService(MEHEService.class) != null);
    }
}
