/*
 * Holds one checklist entry's id, text, image and checked state. Only the image and the checked
 * flag can change after construction, and ChecklistCheckClickListener updates the flag.
 */
package br.com.landario.datacollector.android.ui;

import android.graphics.Bitmap;

/**
 * CheckItemHolder inner helper class
 */
class CheckItemHolder {

    private Bitmap bitmap;
    private Long id;
    private String texto;
    private boolean checked;

    public CheckItemHolder(Long id, String texto, Bitmap bitmap, Boolean checked) {
        this.id = id;
        this.texto = texto;
        setBitmap(bitmap);
        // The Boolean argument is unboxed here, so a null checked value throws
        // NullPointerException.
        this.checked = checked;
    }

    public Long getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTexto() {
        return texto;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBitmap(Bitmap map) {
        bitmap = map;
    }

    public void setChecked(boolean flag) {
        checked = flag;
    }

}
