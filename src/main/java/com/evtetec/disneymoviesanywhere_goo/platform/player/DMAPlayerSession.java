/*
 * Extends the player library's session with three extra values: a cast movie, a content type and a
 * umid. They can only be set through the nested Builder, which collects them next to the base
 * builder's settings. build() hands the builder to the private constructor, which copies them into
 * the session, and the copy constructor copies them from another session the same way.
 * Builder.setChapters converts DMAChapter items into the library's Chapters before passing them to
 * the inherited setter.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.player;

import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastMovie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAChapter;
import com.evtetec.studios.android.cathoid.PlayerSession;
import com.evtetec.studios.android.cathoid.model.Chapters;

import java.util.List;

public class DMAPlayerSession extends PlayerSession {

    /**
     * Reached only through Builder.build(); the base constructor runs first with the builder's
     * inherited settings.
     */
    private DMAPlayerSession(Builder builder) {
        super(builder);

        castMovie = builder.castMovie;
        contentType = builder.contentType;
        umid = builder.umid;
    }
    
    /**
     * Copies the three extra fields as references, so both sessions point to the same CastMovie
     * object.
     */
    public DMAPlayerSession(DMAPlayerSession other) {
        super(other);
        
        castMovie = other.castMovie;
        contentType = other.contentType;
        umid = other.umid;
    }
    
    public CastMovie getCastMovie() {
        return castMovie;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUmid() {
        return umid;
    }

    private CastMovie castMovie;
    private String contentType;

    private String umid;
    
    
    public static class Builder extends PlayerSession.Builder<Builder> {
        
        private CastMovie castMovie;
        private String contentType;
        private String umid;
        
        public Builder setCastMovie(CastMovie castMovie) {
            this.castMovie = castMovie;
            return this;
        }
        
        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }
        
        public Builder setUmid(String umid) {
            this.umid = umid;
            return this;
        }

        @Override
        public DMAPlayerSession build() {
            return new DMAPlayerSession(this);
        }

        public Builder setChapters(List<DMAChapter> chapters) {
            setChapters(new Chapters(DMAChapter.toPlayerChapterList(chapters)));
            return this;
        }
    }
}
