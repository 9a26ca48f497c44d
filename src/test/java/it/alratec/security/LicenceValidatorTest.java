/*
 * Checks that verifica refuses an address without an at sign: the LicenseHelper carries
 * COD_33_EMAIL_ERROR and the localized message, which must differ from the bare key so that a real
 * text was found.
 */
package it.alratec.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import it.alratec.language.Language;
import it.alratec.playbook.views.helpers.LicenseHelper;
import it.alratec.utils.PlaybookUtils;

import org.junit.jupiter.api.Test;

class LicenceValidatorTest {

    @Test
    void anEmailWithoutAtIsRefusedWithCode33() {
        LicenseHelper lh = new LicenceValidator().verifica("coach.example.org", false);

        String message = Language.getInstance().getProp(PlaybookUtils.getInstance().getLanguage(), "COD_33_EMAIL_ERROR");
        assertEquals(LicenceValidator.COD_33_EMAIL_ERROR, lh.getCode());
        assertEquals(message, lh.getMessage());
        assertNotEquals("COD_33_EMAIL_ERROR", message);
    }
}
