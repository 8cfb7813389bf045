/*
 * Base URLs for the server API, audio files and images, used across the app.
 */
package com.dranoria.nationalmuseum.util;

public class Constant {
    /**
     * Taken from the museum.api system property when set, else a fixed default; Retrofit requires
     * a base URL ending in a slash, so an override must keep it.
     */
    public static final String SERVER_API = System.getProperty("museum.api", "http://www.museum-host.example/apiMuseum/");
    public static final String AUDIO_PATH = "http://www.museum-host.example/audiofiles/";
    public static final String IMAGE_CATEGORY_PATH = "http://www.museum-host.example/images/category/";
    public static final String IMAGE_EXHIBITION_PATH = "http://www.museum-host.example/fixture/en/60000002/dt/";
}
