package qiya.tech.dada.lawyer.conversation;

import java.util.List;

/**
 * The home screen's two order lists: voice orders and image-text orders.
 */
public class ProductOrderData {
    private List<ProductOrderVo> voice;
    private List<ProductOrderVo> imageText;

    public List<ProductOrderVo> getVoice() {
        return voice;
    }

    public List<ProductOrderVo> getImageText() {
        return imageText;
    }
}
