package com.evtetec.studios.dma.android.player.model;

import android.content.Context;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.PlayerManager;
import com.evtetec.studios.dma.android.player.R;

public class TextTrack {

    public enum Language {
        // Supported languages
        NONE("none", "nocode1"),
        ENGLISH("english", "nocode2"),
        SPANISH("spanish", "LAS"),
        FRENCH("french", "FRP");

        /**
         * Identifier for the language. Generally in lower case.
         */
        String mId;

        /**
         * Code used by the server.
         */
        String mServerCode;

        Language(String id, String serverCode) {
            mId = id;
            mServerCode = serverCode;
        }

        /**
         * Gets the identifier
         */
        public String getId() {
            return mId;
        }

        /**
         * Returns server code for this text track language, e.g.:
         *
         * LAS - Spanish
         * FRP - French
         */
        public String getServerCode() {
            return mServerCode;
        }

        public String getLabel() {
            // Labels come from app resources through PlayerManager, so they follow the device
            // locale.
            Context context = PlayerManager.getInstance().getAppContext();
            String label;
            switch(this) {
                case ENGLISH:
                    label = context.getString(R.string.english);
                    break;

                case FRENCH:
                    label = context.getString(R.string.french);
                    break;

                case NONE:
                    label = context.getString(R.string.none);
                    break;

                case SPANISH:
                    label = context.getString(R.string.spanish);
                    break;

                // Maps any constant without its own case to the "none" label.
                default:
                    label = context.getString(R.string.none);
                    break;
            }

            return label;
        }

        @Override
        public String toString() {
            // This output is localized. Use getId when a stable identifier is needed.
            return getLabel();
        }

        /**
         * Returns the text track language given the identifier which should correspond
         * to one of the language ids:
         * none
         * english
         * spanish
         * french
         *
         * returns TextTrack.Language.NONE if the id is not found.
         */
        public static Language findById(final String id) {
            L.d("id: ", id);

            for (final Language language : Language.values()) {
                // Matching is case-sensitive. A null id matches nothing.
                if (language.getId().equals(id)) {
                    return language;
                }
            }

            // An unknown id maps to NONE, so callers cannot tell it apart from an explicit "none".
            return NONE;
        }

        /**
         * Finds the language given the displayed label.
         * returns TextTrack.Language.NONE if the label does not match.
         */
        public static Language findByLabel(final String label) {
            L.d("label: ", label);

            for (final Language language : Language.values()) {
                // Labels depend on the current locale, so a label saved under another locale falls
                // back to NONE.
                if (language.getLabel().equals(label)) {
                    return language;
                }
            }

            return NONE;
        }
    }
}
