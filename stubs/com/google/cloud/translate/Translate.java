// Stand-in for the Cloud Translation client's Translate: see TranslateOptions for what the
// service here answers.
package com.google.cloud.translate;

public interface Translate {
    Translation translate(String text, TranslateOption... options);

    class TranslateOption {
        final String targetLanguage;

        private TranslateOption(String targetLanguage) {
            this.targetLanguage = targetLanguage;
        }

        public static TranslateOption targetLanguage(String language) {
            return new TranslateOption(language);
        }
    }
}
