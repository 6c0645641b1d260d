package com.norrivex.hero.dc.game.resources;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int BaseTheme = 2131820708;
        public static final int BaseUnityTheme = 2131820709;
        public static final int ThemeHoloLightNoActionBar = 2131820839;
        public static final int ThemeHoloLightNoActionBar_Translucent = 2131820840;
        public static final int UnityThemeSelector = 2131820850;
        public static final int UnityThemeSelector_Translucent = 2131820851;

        private style() {
        }
    }
}
