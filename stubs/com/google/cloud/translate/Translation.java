// Stand-in for the Cloud Translation client's Translation: the answer's text and model.
package com.google.cloud.translate;

public class Translation {
    private final String translatedText;
    private final String model;

    Translation(String translatedText, String model) {
        this.translatedText = translatedText;
        this.model = model;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public String getModel() {
        return model;
    }
}
