package fr.rennovik.lieux.bloc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Géyser : jet périodique qui blesse et projette. Les deux blocs émettent des
 * particules côté client ; le géyser agit en plus côté serveur.
 */
public class EntiteFumante extends BlockEntity {

    // Un cycle dure 900 ticks.
    private static final int PERIODE = 900;
    // Le jet dure 70 ticks (3,5 s) par cycle.
    private static final int JET = 70;
    /**
     * BOUILLON is not read by the cycle below; the after-jet phase uses PANACHE.
     */
    private static final int BOUILLON = 100;
    private static final int PANACHE = 120;

    public EntiteFumante(BlockPos pos, BlockState etat) {
        // Reads the registered type, so an entity can only be built after registration has run.
        super(BlocsLieux.ENTITE_FUMANTE.get(), pos, etat);
    }

    // Chaque geyser a sa propre phase, décalée selon sa position.
    private static long instant(Level niveau, BlockPos pos) {
        // floorMod keeps the result in 0..899 even when the packed position makes the sum
        // negative, which plain % would not.
        return Math.floorMod(niveau.m_46467_() + pos.m_121878_() * 31L, PERIODE);
    }

    // L'amplitude varie d'un cycle (et d'un geyser) à l'autre.
    private static double hauteur(Level niveau, BlockPos pos) {
        // Same sum as instant(), but divided: the cycle number, and so the height, stays fixed for
        // all 900 ticks of one cycle.
        long cycle = Math.floorDiv(niveau.m_46467_() + pos.m_121878_() * 31L, PERIODE);
        long graine = cycle * 0x9E3779B97F4A7C15L ^ pos.m_121878_();
        graine ^= graine >>> 29;
        // floorMod by 13 gives 0..12, so the height is always between 18 and 30.
        return 18 + Math.floorMod(graine, 13); // de 18 à 30 blocs
    }

    // Selon la hauteur et la position, environ un cycle sur trois a un jet "double".
    private static boolean double_(Level niveau, BlockPos pos) {
        // Built from the height, so the result is also fixed for a whole cycle; the client and
        // server see the same answer.
        return Math.floorMod((long) hauteur(niveau, pos) * 7L + pos.m_123341_(), 3) == 0;
    }

    // Montée rapide → pic → décroissance. Le jet "double" ajoute une seconde impulsion.
    private static double force(Level niveau, BlockPos pos, long t) {
        // Outside the first 70 ticks of the cycle there is no jet.
        if (t >= JET) return 0;
        // Ramp over ticks 0..5 (t=3 gives 0.5), full at t=6, then linear fall: t=69 gives 1 -
        // 63/64, about 0.016.
        double f = t < 6 ? t / 6.0 : 1.0 - (t - 6.0) / 64.0;
        if (double_(niveau, pos) && t >= 34 && t < 50) {
            // Triangle peaking at 0.75 at t=40; there the base is only about 0.47, so the second
            // pulse dominates ticks 34..49.
            f = Math.max(f, 0.75 * (1.0 - Math.abs(t - 40.0) / 10.0));
        }
        // Keeps the force non-negative.
        return Math.max(0.0, f);
    }

    // Premier niveau sans fluide au-dessus du bloc (au plus 5 blocs plus haut).
    private static int surface(Level niveau, BlockPos pos) {
        // The jet starts from the fluid surface, not the block top, so a geyser under water still
        // erupts at the water level.
        int ys = pos.m_123342_() + 1;
        while (ys < pos.m_123342_() + 6
                && !niveau.m_6425_(new BlockPos(pos.m_123341_(), ys, pos.m_123343_())).m_76178_()) ys++;
        // Never more than pos.y + 6, even if fluid goes higher.
        return ys;
    }

    // Dégâts et poussée du jet, puis brûlure dans la vasque.
    public static void tickServeur(Level niveau, BlockPos pos, BlockState etat, EntiteFumante e) {
        // Server and client compute the same t, f and ys from game time and position, so damage
        // matches what is drawn.
        long t = instant(niveau, pos);
        double f = force(niveau, pos, t);
        double x = pos.m_123341_() + 0.5;
        double z = pos.m_123343_() + 0.5;
        int ys = surface(niveau, pos);

        // Hits every 5 ticks while the jet is meaningful, not every tick.
        if (f > 0.05 && t % 5 == 0) {
            // Reach scales with force: a 30-block cycle at f = 0.5 reaches 15 blocks above the
            // surface.
            double h = hauteur(niveau, pos) * f;
            // Zone légèrement plus large que la colonne visible.
            AABB jet = new AABB(x - 1.3, ys - 1, z - 1.3, x + 1.3, ys + h, z + 1.3);
            for (LivingEntity v : niveau.m_45976_(LivingEntity.class, jet)) {
                // 3 damage per hit, up to 14 hits in one jet.
                v.m_6469_(niveau.m_269111_().m_269047_(), 3.0f);
                // Poussée vers le haut et vers l'extérieur de la colonne.
                Vec3 m = v.m_20184_();
                // Outward push proportional to distance from the centre: one block off axis adds
                // 0.15 on that axis.
                v.m_20334_(m.f_82479_ + (v.m_20185_() - x) * 0.15,
                        Math.max(m.f_82480_, 0.9 * f),
                        m.f_82481_ + (v.m_20189_() - z) * 0.15);
                // The max keeps an entity already rising faster than the jet from being slowed.
                v.f_19864_ = true;
            }
        }

        // Les entités dans l'eau de la vasque sont brûlées.
        if (t % 20 == 0) {
            // Basin covers a 6x6 area from 4 blocks below the surface to half a block above it.
            AABB vasque = new AABB(x - 3, ys - 4, z - 3, x + 3, ys + 0.5, z + 3);
            for (LivingEntity v : niveau.m_45976_(LivingEntity.class, vasque)) {
                // Only entities in water burn here; being in the box alone does nothing.
                if (v.m_20069_()) v.m_6469_(niveau.m_269111_().m_269047_(), 1.0f);
            }
        }
    }

    // Effets visuels et sonores, côté client.
    public static void tickClient(Level niveau, BlockPos pos, BlockState etat, EntiteFumante e) {
        RandomSource r = niveau.f_46441_;
        double x = pos.m_123341_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        // Any block that is not a geyser BlocFumant gets the fumerolle effects.
        if (!(etat.m_60734_() instanceof BlocFumant b) || !b.geyser) {
            // Fumerolle : filet discret, inoffensif.
            if (r.m_188503_(3) == 0) {
                niveau.m_6485_(ParticleTypes.f_123777_, true,
                        x + (r.m_188500_() - 0.5) * 0.6, pos.m_123342_() + 1.0,
                        z + (r.m_188500_() - 0.5) * 0.6,
                        0, 0.03 + r.m_188500_() * 0.03, 0);
            }
            return;
        }

        // Same derived values as the server tick, so visuals line up with the damage zone.
        int ys = surface(niveau, pos);
        long t = instant(niveau, pos);
        double hMax = hauteur(niveau, pos);
        double f = force(niveau, pos, t);

        // Phases by t: 0..69 jet, 70..189 after-jet, 801..899 rising, the rest idle.
        if (t < JET) {
            if (t == 0) {
                // Annonce sonore du départ du jet.
                niveau.m_7785_(x, ys, z, SoundEvents.f_11913_, SoundSource.AMBIENT, 2.0f, 0.55f, false);
                niveau.m_7785_(x, ys, z, SoundEvents.f_11774_, SoundSource.AMBIENT, 3.0f, 0.6f, false);
                // Anneau de particules au départ du jet.
                for (int k = 0; k < 40; k++) {
                    // 40 steps of pi/20 cover one full circle.
                    double a = k * Math.PI / 20.0;
                    niveau.m_7106_(ParticleTypes.f_123769_, x + Math.cos(a) * 1.5, ys + 0.2,
                            z + Math.sin(a) * 1.5, Math.cos(a) * 0.3, 0.4, Math.sin(a) * 0.3);
                }
            }
            // Sounds only when this cycle is a double one, at the peak of the second pulse.
            if (t == 40 && double_(niveau, pos)) {
                // Le "double" a sa propre annonce.
                niveau.m_7785_(x, ys, z, SoundEvents.f_11913_, SoundSource.AMBIENT, 1.4f, 0.7f, false);
            }
            if (t % 8 == 0) {
                niveau.m_7785_(x, ys, z, SoundEvents.f_11917_, SoundSource.AMBIENT, 2.0f, 0.6f + r.m_188501_() * 0.2f, false);
            }

            // Below this, the tail of the jet draws nothing but its sounds.
            if (f <= 0.02) return;
            double h = hMax * f;
            // Colonne du jet.
            int n = (int) (10 + 26 * f);
            for (int k = 0; k < n; k++) {
                double ec = 0.35 + 0.5 * r.m_188500_();
                niveau.m_6485_(ParticleTypes.f_123796_, true,
                        x + (r.m_188500_() - 0.5) * ec, ys,
                        z + (r.m_188500_() - 0.5) * ec,
                        (r.m_188500_() - 0.5) * 0.06, h / 25.0 * (0.6 + 0.4 * r.m_188500_()),
                        (r.m_188500_() - 0.5) * 0.06);
            }
            // Particules réparties sur toute la hauteur du jet.
            for (int k = 0; k < 12 + (int) (20 * f); k++) {
                double hy = r.m_188500_() * h;
                // Widens from 0.6 at the base to about 3.1 at the full cycle height.
                double ec = 0.6 + hy / hMax * 2.5; // éventail plus large vers le haut
                niveau.m_6485_(ParticleTypes.f_123769_, true,
                        x + (r.m_188500_() - 0.5) * ec, ys + hy,
                        z + (r.m_188500_() - 0.5) * ec, 0, 0, 0);
            }
            // Particules autour de la colonne.
            for (int k = 0; k < 6; k++) {
                double a = r.m_188500_() * Math.PI * 2;
                double d = 1.0 + r.m_188500_() * (1.5 + hMax * 0.12);
                niveau.m_6485_(ParticleTypes.f_123804_, true,
                        x + Math.cos(a) * d, ys + h * (0.5 + 0.5 * r.m_188500_()),
                        z + Math.sin(a) * d, 0, 0, 0);
            }
            if (r.m_188503_(2) == 0) {
                niveau.m_6485_(ParticleTypes.f_123777_, true,
                        x + (r.m_188500_() - 0.5) * 2.0, ys + h * 0.9,
                        z + (r.m_188500_() - 0.5) * 2.0, (r.m_188500_() - 0.5) * 0.05, 0.05, (r.m_188500_() - 0.5) * 0.05);
            }
        } else if (t < JET + PANACHE) {
            // Après le jet : bouillonnement qui s'éteint peu à peu.
            double reste = 1.0 - (t - JET) / (double) PANACHE;
            if (r.m_188500_() < 0.9 * reste) {
                niveau.m_6485_(ParticleTypes.f_123778_, true, x + (r.m_188500_() - 0.5) * 2.5,
                        ys + r.m_188500_() * hMax * 0.4, z + (r.m_188500_() - 0.5) * 2.5,
                        0.03, 0.04 + 0.04 * reste, 0.01);
            }
            if (r.m_188503_(3) == 0) {
                niveau.m_7106_(ParticleTypes.f_123772_,
                        x + (r.m_188500_() - 0.5) * 3.0, ys,
                        z + (r.m_188500_() - 0.5) * 3.0, 0, 0.02, 0);
            }
        } else if (t > PERIODE - 100) {
            // Montée avant le jet suivant (les 100 derniers ticks du cycle).
            double monte = 1.0 - (PERIODE - t) / 100.0;
            for (int k = 0; k < 2 + (int) (8 * monte); k++) {
                niveau.m_7106_(ParticleTypes.f_123772_,
                        x + (r.m_188500_() - 0.5) * 3.0, ys,
                        z + (r.m_188500_() - 0.5) * 3.0, 0, 0.05 + 0.1 * monte, 0);
            }
            if (r.m_188500_() < monte) {
                niveau.m_7106_(ParticleTypes.f_123769_,
                        x + (r.m_188500_() - 0.5) * 1.5, ys + 0.1,
                        z + (r.m_188500_() - 0.5) * 1.5, 0, 0.2 * monte, 0);
            }
            if (r.m_188503_(3) == 0) {
                niveau.m_6485_(ParticleTypes.f_123796_, true, x, ys, z, 0, 0.1 + 0.2 * monte, 0);
            }
            if (t % 20 == 0) {
                niveau.m_7785_(x, ys, z, SoundEvents.f_11774_, SoundSource.AMBIENT, (float) (0.6 + monte), 0.7f, false);
            }
            // Juste avant le jet suivant.
            if (PERIODE - t < 12) {
                for (int k = 0; k < 10; k++) {
                    double a = r.m_188500_() * Math.PI * 2;
                    double d = r.m_188500_() * 1.2;
                    niveau.m_7106_(ParticleTypes.f_123795_, x + Math.cos(a) * d, ys + 0.3 + (1.2 - d) * 0.8,
                            z + Math.sin(a) * d, 0, 0.05, 0);
                }
            }
        } else if (r.m_188503_(4) == 0) {
            // Au repos : quelques particules.
            niveau.m_6485_(ParticleTypes.f_123777_, true,
                    x + (r.m_188500_() - 0.5) * 3.0, ys,
                    z + (r.m_188500_() - 0.5) * 3.0, 0, 0.02, 0);
        }
    }
}
