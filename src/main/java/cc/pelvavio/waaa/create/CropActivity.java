package cc.pelvavio.waaa.create;

import cc.pelvavio.waaa.link.LinkCropActivity;

/**
 * The crop editor of LinkCropActivity for the create flow: its result is written back to
 * EditActivity.pictoList when back is pressed.
 */
public class CropActivity extends LinkCropActivity {

    @Override
    public void onBackPressed() {
        EditActivity.pictoList.set(position, picto);
        EditActivity.updateList(EditActivity.pictoList);

        runExitAnimation();
    }
}
