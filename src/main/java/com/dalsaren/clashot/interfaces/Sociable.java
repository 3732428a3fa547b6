package com.dalsaren.clashot.interfaces;

import com.dalsaren.clashot.net.VolleyRequestBundle;
import com.dalsaren.clashot.social.SocialAuthBundle;

/**
 * Интерфейс для социальных сетей - любые взаимодействия с соц. сетью происходят через
 * реализации этого интерфейса.
 */
public interface Sociable {

    /**
     * Возвращает аватар юзера в соцсети в виде ссылки соцсети.
     * @param listener лиснет для реагирования на приход аватара. Он будет возвращен всегда,
     *                 независимо от того, был ли он исходно в соцсеть или подтянут с сервера.
     */
    void getAvatarUrl(OnAvatarReceivedListener listener);

    // login
    void login(SocialLoginListener listener, boolean silent);
    /**
     * The login builder takes the caller's SocialAuthBundle and the same listener type that login
     * uses.
     */
    VolleyRequestBundle createLoginRequestBundle(SocialAuthBundle soc, SocialLoginListener listener);

    // link
    void link(SocialLinkListener listener, boolean... silent);
    /**
     * link takes silent as varargs, so it may be called with none and get an empty array.
     */
    VolleyRequestBundle createLinkRequestBundle(SocialAuthBundle soc, SocialLoginListener listener);

    // unlink
    void unlink(SocialUnlinkListener listener);
    /**
     * Unlike the other builders, this one takes no SocialAuthBundle and uses a SocialLinkListener.
     */
    VolleyRequestBundle createUnlinkRequestBundle(SocialLinkListener listener);

    // invite
    void invite(InviteRequestListener listener, String ... contacts);

}
