// Stand-in for com.gitonway.lee.niftynotification.lib.Configuration (niftynotification banner settings), written from this app's calls only.
package com.gitonway.lee.niftynotification.lib;

public class Configuration {
    final long animDuration;
    final long displayDuration;
    final String backgroundColor;
    final String textColor;
    final int textPadding;
    final int viewHeight;
    final int textLines;
    final int textGravity;

    Configuration(Builder builder) {
        animDuration = builder.animDuration;
        displayDuration = builder.displayDuration;
        backgroundColor = builder.backgroundColor;
        textColor = builder.textColor;
        textPadding = builder.textPadding;
        viewHeight = builder.viewHeight;
        textLines = builder.textLines;
        textGravity = builder.textGravity;
    }

    public static class Builder {
        long animDuration;
        long displayDuration;
        String backgroundColor = "#FF000000";
        String textColor = "#FFFFFFFF";
        String iconBackgroundColor;
        int textPadding;
        int viewHeight;
        int textLines = 1;
        int textGravity;

        public Builder setAnimDuration(long duration) {
            animDuration = duration;
            return this;
        }

        public Builder setDispalyDuration(long duration) {
            displayDuration = duration;
            return this;
        }

        public Builder setBackgroundColor(String color) {
            backgroundColor = color;
            return this;
        }

        public Builder setTextColor(String color) {
            textColor = color;
            return this;
        }

        public Builder setIconBackgroundColor(String color) {
            iconBackgroundColor = color;
            return this;
        }

        public Builder setTextPadding(int padding) {
            textPadding = padding;
            return this;
        }

        public Builder setViewHeight(int height) {
            viewHeight = height;
            return this;
        }

        public Builder setTextLines(int lines) {
            textLines = lines;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            textGravity = gravity;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
