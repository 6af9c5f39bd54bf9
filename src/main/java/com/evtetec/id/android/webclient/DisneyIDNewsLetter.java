package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDUtils;

import com.evtetec.id.android.webclient.constants.DisneyIDNewsLetterConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DisneyIDNewsLetter class wraps the newsletter JSON and provides accessors to the contents.
 */
public final class DisneyIDNewsLetter implements DisneyIDNewsLetterConst {
	
	private final String name;
	/**
	 * The (String, String) constructor sets only choice. The other constructors set only
	 * newsLetter, and the JSONObject constructor may leave it null.
	 */
	private String choice;   
	private JSONObject newsLetter;
	
    /**
     * Constructor for DisneyIDNewsletter.
     * @param name the name of the DisneyIDNewsLetter
     * @param newsLetter the data map of the DisneyIDNewsLetter
     */
    public DisneyIDNewsLetter(String name, JSONObject newsLetter) {
        this.name = name;
        this.newsLetter = newsLetter;
    }

    /**
     * Constructor for DisneyIDNewsLetter.
     * @param name the name of the DisneyIDNewsLetter
     * @param defaultChecked value for defaultChecked setting
     */
    public DisneyIDNewsLetter(String name, boolean defaultChecked) {
        // Builds a new object that holds only defaultChecked.
        this.name = name;
        this.newsLetter = new JSONObject();
        try {
            newsLetter.put("defaultChecked", defaultChecked);
        } catch (JSONException e) {}
    }

    /**
     * Constructor for DisneyIDNewsLetter.
     * @param name the name of the DisneyIDNewsLetter
     * @param defaultChecked value for defaultChecked setting
     * @param type the type
     */
    public DisneyIDNewsLetter(String name, boolean defaultChecked, String type) {
        this.name = name;
        this.newsLetter = new JSONObject();
        try {
            newsLetter.put("defaultChecked", defaultChecked);

            // A null type leaves "type" out instead of storing a null.
            if (type != null) {
                newsLetter.put("type", type);
            }
        } catch (JSONException e) {}
    }

    /**
     * Constructor for DisneyIDNewsLetter.
     * @param name the name of the DisneyIDNewsLetter
     * @param choice the choice
     */
    public DisneyIDNewsLetter(String name, String choice) {
        // A bare null as the second argument is ambiguous between this constructor and the
        // JSONObject one and will not compile, so cast it.
        this.name = name;
        this.choice = choice;
    }

    /**
     * A method to get the newsLetter.
     * @return the newsLetter.
     */
    public Object getNewsLetter() {
        // newsLetter takes precedence over choice, and the result is null when neither is set.
        // DisneyIDNewProspect places this value directly into its goKart JSON.
        Object result = null;

        if (this.newsLetter != null) {
            result = this.newsLetter;
        } else if (this.choice != null) {
            result = this.choice;
        }

        return result;
    }

    /**
     * A method to get the name of the newsLetter.
     * @return the name
     */
    public String getName() {
        return this.name;
    }

	/**
	 * A method to get the type of the newsLetter.
	 * @return the type
	 */
	public String getType() {
		// For an instance built from a choice, newsLetter is null, so this getter and the ones
		// below read from a null object.
		return DIDUtils.getString(this.newsLetter, "type");
	}

	public String getSource() {
		return DIDUtils.getString(this.newsLetter, "source");
	}


	public String getText() {
        return DIDUtils.getString(this.newsLetter, "text");
    }

	/**
	 * A method to get the defaultChecked setting of the newsLetter.
	 * @return the boolean value of the defaultChecked setting
	 */
	public boolean getDefaultChecked() {
		return DIDUtils.getBoolean(this.newsLetter, "defaultChecked");
	}

	/**
	 * A method to get the order setting of the newsLetter.
	 * @return the int value of the order setting
	 */
	public int getOrder() {
		// 0 is passed as the fallback for order.
		return DIDUtils.getInt(this.newsLetter, "order", 0);
	}

    /**
     * A method to get the choice of the newsLetter.
     * @return the String value of the choice
     */
    public String getChoice() {
        return this.choice;
    }

    /**
     * A method to check if the DisneyIDNewsLetter contains name.
     * @return true if there is name, false if not
     */	
	public boolean hasName() {
		// name is final but can still be null if the constructor was given null.
		return this.name != null;
	}

    /**
     * A method to check if the DisneyIDNewsLetter contains type.
     * @return true if there is type, false if not
     */	
	public boolean hasType() {
		return DIDUtils.hasKey(this.newsLetter, "type");
	}

	public boolean hasSource() {
		return DIDUtils.hasKey(this.newsLetter, "source");
	}


	public boolean hasText() {
        return DIDUtils.hasKey(this.newsLetter, "text");
    }

    /**
     * A method to check if the DisneyIDNewsLetter contains defaultChecked.
     * @return true if there is defaultChecked, false if not
     */	
	public boolean hasDefaultChecked() {
		return DIDUtils.hasKey(this.newsLetter, "defaultChecked");
	}

    /**
     * A method to check if the DisneyIDNewsLetter contains order.
     * @return true if there is order, false if not
     */	
	public boolean hasOrder() {
		return DIDUtils.hasKey(this.newsLetter, "order");
	}

    /**
     * A method to check if the DisneyIDNewsLetter contains choice.
     * @return true if there is choice, false if not
     */
    public boolean hasChoice() {
        // DisneyIDNewProspect uses this to decide whether all newsletters are nested under "list".
        return this.choice != null;
    }

}
