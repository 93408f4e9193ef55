/*
 * Plain holder classes for a grammar tree, where each point holds an explanation and a list of
 * examples with three strings each. The fields have getters only, so nothing in this code fills
 * them. Any list or string can be null when the source leaves it out.
 */
package com.meldelin.model;

import java.util.List;

/**
 * Grammar tree: grammars, each with points, each point with examples. Only the members that
 * EachLessonGrammarHolder reads are here.
 */
public class AllGrammar {

    public static class GrammarsBean {

        public static class GrammarBean {

            /**
             * Null when absent, so callers must check it before iterating.
             */
            private List<GpiontBean> gpiont;

            public List<GpiontBean> getGpiont() {
                return gpiont;
            }

            public static class GpiontBean {

                private String explanation;
                private List<ExampleBean> example;

                public String getExplanation() {
                    return explanation;
                }

                public List<ExampleBean> getExample() {
                    return example;
                }

                public static class ExampleBean {

                    private String cn;
                    private String py;
                    private String en;

                    public String getCn() {
                        return cn;
                    }

                    public String getPy() {
                        return py;
                    }

                    public String getEn() {
                        return en;
                    }
                }
            }
        }
    }
}
