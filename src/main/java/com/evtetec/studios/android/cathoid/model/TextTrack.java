/*
 * Lists the caption languages, each with an internal id, a server code and a label looked up from
 * the app's string resources. Lookups by id or by label fall back to NONE when nothing matches.
 */
package com.evtetec.studios.android.cathoid.model;

import android.content.Context;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.R;

public class TextTrack {

    public static enum Language {
        NONE("none", "nocode1"),
        ENGLISH("english", "nocode2"),
        SPANISH("spanish", "LAS"),
        FRENCH("french", "FRP");


        String mServerCode;
        String mId;

        Language(String id, String code) {
            mId = id;
            mServerCode = code;
        }

        public String getId() {
            return mId;
        }

        public String getServerCode() {
            return mServerCode;
        }

        /**
         * Needs PlayerManager to hold an app context, because the label is read from resources at
         * call time and so follows the current locale.
         */
        public String getLabel() {
            Context context = PlayerManager.getInstance().getAppContext();

            switch (this) {
                case NONE:
                    return context.getString(R.string.none);
                case ENGLISH:
                    return context.getString(R.string.english);
                case SPANISH:
                    return context.getString(R.string.spanish);
                case FRENCH:
                    return context.getString(R.string.french);
                default:
                    return context.getString(R.string.none);
            }
        }
        /**
         * Because toString gives the label, the shown text of a value is exactly what findByLabel
         * searches for.
         */
        @Override
        public String toString() {
            return getLabel();
        }

        /**
         * A null or unknown id matches nothing and yields NONE, because getId is the receiver of
         * equals.
         */
        public static Language findById(String id) {
            L.d("id: ", id);
            for (Language language: Language.values()) {
                if (language.getId().equals(id)) {
                    return language;
                }
            }
            return NONE;
        }

        /**
         * Each comparison rebuilds the label from resources, so a label from another locale maps
         * to NONE.
         */
        public static Language findByLabel(String label) {
            L.d("label: ", label);
            for (Language language: Language.values()) {
                if (language.getLabel().equals(label)) {
                    return language;
                }
            }
            return NONE;
        }
    }
}
