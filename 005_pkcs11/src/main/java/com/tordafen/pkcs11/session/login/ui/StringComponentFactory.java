/*
 * Item component factory for String login items: it accepts only String instances, converts them
 * with toString and renders each as a JMultilineLabel.
 */
package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.uiutils.swing.JMultilineLabel;

import java.awt.Component;

import javax.swing.JComponent;

public class StringComponentFactory implements ItemComponentFactory<String> {

    @Override
    public boolean canHandle(Object object) {
        return (object instanceof String);
    }

    @Override
    public String convertObject(Object object) {
        return object.toString();
    }

    @Override
    public JComponent create(Component owner, String object) {
        return new JMultilineLabel(object);
    }
}
