// Stand-in for the Cloud Translation client's TranslateOptions. The translation server can't be
// reached here, so its service answers with the input text marked with the target language code,
// as "[es] good morning", and the model "stand-in".
package com.google.cloud.translate;

public class TranslateOptions {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static TranslateOptions getDefaultInstance() {
        return new TranslateOptions();
    }

    public Translate getService() {
        return new Translate() {
            @Override
            public Translation translate(String text, TranslateOption... options) {
                String target = "";
                for (TranslateOption option : options) {
                    target = option.targetLanguage;
                }
                return new Translation("[" + target + "] " + text, "stand-in");
            }
        };
    }

    public static class Builder {
        public Builder setApiKey(String apiKey) {
            return this;
        }

        public TranslateOptions build() {
            return new TranslateOptions();
        }
    }
}
