/*
 * Checks each input rule on sample strings. It then checks the validator that binds rules to an
 * EditText, reports failed rules, sets the field's error and runs the completion callback. Field
 * text is read when validate is called, so changing the text between calls changes the result.
 */
package com.priletia.aspen.mobile.library.input_validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.priletia.aspen.mobile.library.input_validator.concrete_rules.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZCValidatorTest {

    @Test
    public void rulesAcceptAndRejectAsTheFormsNeed() {
        // An address needs a dotted domain and an @, so a bare localhost host and a missing @ both
        // fail.
        assertTrue(new ZCRuleEmail("e").validate("ann.lee+x@mail.example.com"));
        assertFalse(new ZCRuleEmail("e").validate("ann@localhost"));
        assertFalse(new ZCRuleEmail("e").validate("ann.example.com"));

        // Required accepts a single space and rejects only the empty string.
        assertTrue(new ZCRuleRequired("e").validate(" "));
        assertFalse(new ZCRuleRequired("e").validate(""));
        // Names need at least two characters.
        assertTrue(new ZCRuleName("e").validate("Al"));
        assertFalse(new ZCRuleName("e").validate("A"));
        // Both length limits are inclusive: exactly 8 passes the minimum and exactly 3 passes the
        // maximum.
        assertTrue(new ZCRuleMinCharacters(8, "e").validate("12345678"));
        assertFalse(new ZCRuleMinCharacters(8, "e").validate("1234567"));
        assertTrue(new ZCRuleMaxCharacters(3, "e").validate("abc"));
        assertFalse(new ZCRuleMaxCharacters(3, "e").validate("abcd"));

        // The leading two characters must be a month from 01 to 12, so 13 and letters fail.
        assertTrue(new ZCRuleMonthPrefix("e").validate("12/25"));
        assertFalse(new ZCRuleMonthPrefix("e").validate("13/25"));
        assertFalse(new ZCRuleMonthPrefix("e").validate("ab/25"));

        // The plain regex rule rejects empty input. The NotRequired rule accepts empty input but
        // still needs a full match, so "12a" fails.
        assertTrue(new ZCRuleRegex("[0-9]{3}", "e").validate("123"));
        assertFalse(new ZCRuleRegex("[0-9]{3}", "e").validate(""));
        assertTrue(new ZCRuleRegexNotRequired("[0-9]{3}", "e").validate(""));
        assertFalse(new ZCRuleRegexNotRequired("[0-9]{3}", "e").validate("12a"));

        // Sites pass both with and without a path.
        assertTrue(new ZCRuleWebsite("e").validate("https://www.aspen-club.example/booking"));
        assertTrue(new ZCRuleWebsite("e").validate("https://www.aspen-club.example"));
        assertFalse(new ZCRuleWebsite("e").validate("not a website"));
    }

    @Test
    public void validatorReportsFailedRulesAndMarksTheField() {
        EditText email = new EditText(RuntimeEnvironment.getApplication());
        List<List<String>> reported = new ArrayList<>();
        ZCValidatorImpl<EditText> validator = new ZCValidatorImpl<>();
        // Registers two rules in order and a callback that records each list of errors it is
        // given.
        validator.register(email, Arrays.asList(new ZCRuleRequired("required"), new ZCRuleEmail("invalid")),
                errors -> { reported.add(errors); return Unit.INSTANCE; });

        // An empty field fails both rules, and every message is returned in rule order.
        assertEquals(Arrays.asList("required", "invalid"), validator.validate(email));
        // With true, the field's error is set to the first failed rule's message.
        assertFalse(validator.validateAll(true));
        assertEquals("required", email.getError().toString());

        email.setText("ann@mail.example.com");
        assertTrue(validator.validateAllWithCompletion());
        // Only the completion call reached the callback, and it reported no errors, so the earlier
        // validate calls did not invoke it.
        assertEquals(List.of(List.of()), reported);
        // Validating with true after the field passes clears the error.
        assertTrue(validator.validate(email, true));
        assertNull(email.getError());

        // A field no longer registered is skipped, so empty text no longer fails validateAll.
        validator.unregister(email);
        email.setText("");
        assertTrue(validator.validateAll());
    }
}
