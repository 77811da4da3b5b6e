package cn.landatix.translate.model;

/**
 * An example sentence. The detail screen declares a list of them but keeps the sentences as the
 * HTML that GoogleTranslate.getExamples returns, so nothing is held here.
 */
public class Example {
}
