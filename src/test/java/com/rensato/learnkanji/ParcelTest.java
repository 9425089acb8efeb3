/*
 * Checks that the three Parcelable models survive a real Parcel. roundTrip fills each instance
 * String field by reflection, writes the object, rewinds and reads it back through the model's
 * CREATOR, then compares field by field. The expected field count makes the test fail if fields
 * are added or removed without updating it.
 */
package com.rensato.learnkanji;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.rensato.learnkanji.model.RensaTo;
import com.rensato.learnkanji.model.kanjin5n4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Cards, JLPT questions and drawing kanji cross screens in intents: each String field must come
 * back from a Parcel as it went in (a field written in one order and read in another would not).
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * Sets every String field (one a column) to a distinct value, parcels the object and compares
     * every field. Kanji's selection is not parcelled, so only String fields are taken.
     */
    private static <T extends Parcelable> void roundTrip(T item, Parcelable.Creator<T> creator, int columns)
            throws Exception {
        List<Field> fields = new ArrayList<>();
        for (Field field : item.getClass().getDeclaredFields()) {
            // Static String fields are skipped, so constants are neither overwritten nor compared.
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // Each field gets its own value, such as its name plus " value 0". Two fields read
                // into each other's slots would therefore fail.
                field.set(item, field.getName() + " value " + fields.size());
                fields.add(field);
            }
        }
        assertEquals(columns, fields.size());
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds before reading; otherwise the read would start after the written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        for (Field field : fields) {
            assertEquals(field.getName(), field.get(item), field.get(copy));
        }
    }

    @Test
    public void cardsQuestionsAndKanjiComeBackFromAParcelUnchanged() throws Exception {
        // 14, 4 and 7 are the numbers of String fields each model must have.
        roundTrip(new kanjin5n4(), kanjin5n4.CREATOR, 14);
        roundTrip(new RensaTo(), RensaTo.CREATOR, 4);
        roundTrip(new Kanji(), Kanji.CREATOR, 7);
    }
}
