/*
 * Checks how BaseRepository turns failures into ErrorData for display, and how it tells an
 * array-for-object mismatch from Moshi apart from other JSON errors. It runs under Robolectric so
 * string resources resolve. The repository is built once per test instance from a default Moshi
 * and a ResourceProvider over the Robolectric application. Each expected message is read from that
 * same application, so both sides of a comparison come from one resource set.
 */
package com.priletia.aspen.mobile.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.priletia.aspen.mobile.R;
import com.priletia.aspen.mobile.model.ErrorData;
import com.priletia.aspen.mobile.utils.ResourceProvider;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRepositoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same Application whose strings the assertions read, so expected and produced
     * texts cannot differ by configuration.
     */
    private final BaseRepository repository = new BaseRepository(new Moshi.Builder().build(), new ResourceProvider(app));

    /**
     * Wraps an error Response with the given status and a JSON body in the HttpException that
     * Retrofit calls throw, so getErrorMessage sees the same exception type it would in the app.
     */
    private static HttpException http(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(body, MediaType.get("application/json"))));
    }

    @Test
    public void failuresBecomeMessagesForTheUser() {
        String unavailable = app.getString(R.string.error_service_unavailable);

        // A 422 body with a per-field errors map: the expected message is the field's entry
        // ("Taken"), not the top-level "Invalid". The body's code value also sets the
        // company-assigned flag.
        ErrorData invalid = repository.getErrorMessage(
                http(422, "{\"code\":\"user_assigned_to_company\",\"message\":\"Invalid\",\"errors\":{\"email\":[\"Taken\"]}}"), null);
        assertEquals("Taken", invalid.getErrorMessage());
        assertTrue(invalid.isCompanyAssignedError());

        // An empty JSON object still gives the HTTP status as a string code, and the generic
        // unavailable text as the message.
        ErrorData notFound = repository.getErrorMessage(http(404, "{}"), null);
        assertEquals("404", notFound.getErrorCode());
        assertEquals(unavailable, notFound.getErrorMessage());

        // On 503 the body's own message ("Down") is passed over in favour of the unavailable text.
        assertEquals(unavailable, repository.getErrorMessage(http(503, "{\"message\":\"Down\"}"), null).getErrorMessage());
        // A failed host lookup maps to the no-internet text and ignores the fallback argument,
        // while a throwable of any other kind gets the fallback itself.
        assertEquals(app.getString(R.string.error_no_internet),
                repository.getErrorMessage(new UnknownHostException(), "unused").getErrorMessage());
        assertEquals("Try again", repository.getErrorMessage(new IllegalStateException(), "Try again").getErrorMessage());
    }

    @Test
    public void recognisesAnEmptyArrayWhereAnObjectWasExpected() {
        // Only the BEGIN_OBJECT-but-BEGIN_ARRAY message counts as an empty array; a field type
        // mismatch with a deeper path does not.
        assertTrue(repository.isEmptyArray(new JsonDataException("Expected BEGIN_OBJECT but was BEGIN_ARRAY at path $")));
        assertFalse(repository.isEmptyArray(new JsonDataException("Expected a string but was NUMBER at path $.id")));
    }
}
